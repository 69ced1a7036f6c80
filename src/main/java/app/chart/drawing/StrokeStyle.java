package app.chart.drawing;

import app.biff.util.geom.FillShape;
import app.chart.Color;

/**
 * A pen: width, colour or paint (paintType 0 strokes with color, any other value with
 * fillShape), dash (dashStyle 0 solid, 1 to 4 presets, 5 the custom dashArray), dash phase, caps,
 * join and stroke adjustment.
 */
public class StrokeStyle {
    public Color color;
    public float width;
    public int paintType;
    public FillShape fillShape;
    public int dashStyle;
    public float[] dashArray = new float[0];
    public float dashPhase;
    public boolean scaleDashes;
    public int capStart;
    public int capEnd;
    public int joinStyle;
    public int strokeAdjust;

    public StrokeStyle(Color color, float width) {
        this.color = color;
        this.width = width;
    }

    public float[] getDashArray() {
        return dashArray;
    }
}
