package app.chart.platform.common.drawing.drawing2d;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.chart.Color;
import app.chart.GradientStops;

/** A paint that shades across a rectangle from one colour to another at an angle, or through a colour blend. */
public class LinearGradientPaint extends FillShape {

    private final Bounds bounds;
    private final Color startColor;
    private final Color endColor;
    private final float angle;
    private ColorBlend interpolationColors;

    public LinearGradientPaint(Bounds bounds, Color startColor, Color endColor, float angle) {
        this.bounds = bounds;
        this.startColor = startColor;
        this.endColor = endColor;
        this.angle = angle;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Color getStartColor() {
        return startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public float getAngle() {
        return angle;
    }

    public ColorBlend getInterpolationColors() {
        return interpolationColors;
    }

    public void setInterpolationColors(ColorBlend blend) {
        this.interpolationColors = blend;
    }

    /** Shades through the stops: their colours at their positions. */
    public void setStops(GradientStops stops) {
        Color[] colors = new Color[stops.getCount()];
        float[] positions = new float[stops.getCount()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = stops.getStop(i).getSource();
            positions[i] = stops.getStop(i).getWeight();
        }
        ColorBlend blend = new ColorBlend();
        blend.setColors(colors);
        blend.setPositions(positions);
        this.interpolationColors = blend;
    }
}
