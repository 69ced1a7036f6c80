package app.chart;

import app.biff.util.geom.Bounds;
import app.chart.platform.common.drawing.drawing2d.LinearGradientPaint;

/** A gradient fill of a chart part: its stops and its angle. */
public class StyleGradient {
    public GradientStopList stops = new GradientStopList();
    public float angle;

    /** The value the fill was last drawn for (a bar's point value). */
    public double offset;

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public GradientStopList getStops() {
        return stops;
    }

    /** A linear paint over bounds shading through the stops; one stop gives a flat paint of its colour. */
    public LinearGradientPaint createPaint(Bounds bounds) {
        Color first = stops.getCount() > 0 ? stops.getStop(0).getColor() : Color.empty();
        Color last = stops.getCount() > 0 ? stops.getStop(stops.getCount() - 1).getColor() : first;
        LinearGradientPaint paint = new LinearGradientPaint(bounds, first, last, angle);
        GradientStops blend = new GradientStops();
        for (int i = 0; i < stops.getCount(); i++) {
            blend.addStop(stops.getStop(i).getColor(), stops.getStop(i).getPosition() / 100f);
        }
        paint.setStops(blend);
        return paint;
    }
}
