package app.chart;

import app.biff.util.geom.FillShape;
import app.biff.util.graphics.SolidPaint;
import app.chart.graphics.core.draw.FillPaint;

/**
 * Paints for chart areas from their fill: a colour gives a paint of that colour, a paint is used
 * as it is, a fill format gives a paint of its first stop's colour (a gradient is painted in its
 * first colour), and a missing or empty fill gives the empty (transparent) colour. The area (bounds or shape)
 * is where a gradient or picture fill would be laid out; solid paints do not depend on it.
 */
public class ShapeFactory {
    public static FillPaint create(Object fill, Object area) {
        if (fill instanceof FillPaint)
            return (FillPaint) fill;
        if (fill instanceof SolidPaint)
            return new FillPaint(((SolidPaint) fill).getColor());
        if (fill instanceof Color)
            return new FillPaint((Color) fill);
        if (fill instanceof FillFormat2) {
            FillFormat2 format = (FillFormat2) fill;
            if (format.isVisible() && format.getStops().getCount() > 0)
                return new FillPaint(format.getStops().getStop(0).getSource());
        }
        return new FillPaint(Color.empty());
    }

    public static FillShape create(Object fill, Object area, float opacity) {
        FillPaint paint = create(fill, area);
        Color c = paint.getColor();
        return new FillPaint(Color.fromArgb(Math.round(c.getA() * opacity), c.getR(), c.getG(), c.getB()));
    }

    public static FillShape createShape(Object fill, Object area) {
        return fill instanceof FillShape ? (FillShape) fill : create(fill, area);
    }

    public static FillShape createFillShape(Object fill, Object area) {
        return createShape(fill, area);
    }

    public static FillShape createBrush(Object fill, Object area) {
        return createShape(fill, area);
    }

    /** As createBrush, with the colour's alpha scaled by opacity (0 to 1). */
    public static FillShape createBrush(Object fill, Object area, float opacity) {
        return create(fill, area, opacity);
    }
}
