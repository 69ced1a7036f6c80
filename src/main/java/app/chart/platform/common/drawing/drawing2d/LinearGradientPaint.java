package app.chart.platform.common.drawing.drawing2d;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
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

    /**
     * Shades from start to end: the bounds span the two points and the angle is the direction from
     * start to end, in degrees. weight is kept as given (ShapeBuilder's strips pass 1).
     */
    public LinearGradientPaint(Point start, Point end, Color startColor, Color endColor, float weight) {
        this(new Bounds(Math.min(start.getX(), end.getX()), Math.min(start.getY(), end.getY()),
                Math.abs(end.getX() - start.getX()), Math.abs(end.getY() - start.getY())), startColor, endColor,
                (float) Math.toDegrees(Math.atan2(end.getY() - start.getY(), end.getX() - start.getX())));
        this.weight = weight;
    }

    public float weight = 1f;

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
