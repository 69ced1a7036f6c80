package app.chart.drawing;

import app.biff.util.Values;
import app.chart.Color;

/** A colour as the three 0..1 components of a PDF DeviceRGB colour, e.g. "1 0.5 0". */
public final class ColorText {
    private ColorText() {
    }

    public static void appendTo(Color color, StringBuilder sb) {
        sb.append(Values.formatValue((color.getRed() & 0xFF) / 255f)).append(' ')
                .append(Values.formatValue((color.getGreen() & 0xFF) / 255f)).append(' ')
                .append(Values.formatValue((color.getBlue() & 0xFF) / 255f));
    }
}
