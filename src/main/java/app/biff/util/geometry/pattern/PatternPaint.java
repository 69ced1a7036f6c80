package app.biff.util.geometry.pattern;

import app.biff.util.geom.FillShape;
import app.chart.Color;

/** A hatch paint: a pattern style drawn in the fore colour over the back colour. */
public class PatternPaint extends FillShape {
    public int style;
    public Color foreColor;
    public Color backColor;

    public PatternPaint(int style, Color foreColor, Color backColor) {
        this.style = style;
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    public Color getForeColor() {
        return foreColor;
    }

    public Color getBackColor() {
        return backColor;
    }

    public int getPatternType() {
        return style;
    }
}
