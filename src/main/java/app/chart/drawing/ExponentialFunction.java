/*
 * Writes a PDF Type 2 (exponential interpolation) function dictionary that runs from startColor at
 * 0 to endColor at 1. Setting /N to 1 makes the interpolation linear.
 */
package app.chart.drawing;

import app.biff.util.Values;
import app.chart.Color;

public class ExponentialFunction extends ResourceObject {
    public Color startColor;
    public Color endColor;
    public ExponentialFunction(DocumentContext document, Color startColor, Color endColor) {
        super(document);

        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void write(ObjectWriter writer) throws Exception {
        writer.begin(this);

        writer.beginDictionary();

        writer.put("/FunctionType", 2);
        writer.put("/Domain", "[0 1]");

        StringBuilder sb = new StringBuilder(64);
        sb.append('[');
        // Each color is first blended with opaque white through PageContentWriter.blendColors,
        // then written as a bracketed array.
        ColorText.appendTo(PageContentWriter.blendColors(this.startColor, Color.ofArgb(255, 255, 255, 255)), sb);
        sb.append(']');

        writer.put("/C0", Values.formatValue(sb));

        // Clearing the builder lets /C1 reuse it.
        sb.setLength(0);

        sb.append('[');
        ColorText.appendTo(PageContentWriter.blendColors(this.endColor, Color.ofArgb(255, 255, 255, 255)), sb);
        sb.append(']');

        writer.put("/C1", Values.formatValue(sb));

        writer.put("/N", "1");

        writer.endDictionary();

        writer.end();
    }
}
