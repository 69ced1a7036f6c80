/*
 * Builds a closed zigzag outline inside a shape's bounds. Twenty-four points on the ellipse that
 * fills the bounds alternate with points at the half-angles on a smaller ellipse of the same
 * proportions. The first adjustment value, when present, sets the size of the smaller ellipse.
 * createShape returns the finished path.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ArcPathBuilder extends ShapeRenderer4
{
    public ArcPathBuilder(Canvas3 _canvas, float left, float top, ShapeStyle _style)
            throws Exception
    {
        super(_canvas, left, top, _style);
    }

    @Override
    public Path createShape(Bounds bounds)
    {
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();

        // Used when the adjustment list is null or empty; otherwise the first list item replaces
        // it.
        float adjust = 38542.0f;
        float radius;

        EntryList3 list = shape.getAdjustments();

        if (list != null)
        {
            if (shape.getAdjustments().items.size() > 0)
            {
                if (width > height)
                {
                    radius = Math.min(width, height);
                }
                else
                {
                    radius = Math.max(width, height);
                }

                adjust = DataUtil.toFloat(shape.getAdjustments().items.get(0));
            }
            else if (width > height)
            {
                radius = Math.min(width, height);
            }
            else
            {
                radius = Math.max(width, height);
            }
        }
        else if (width > height)
        {
            radius = Math.min(width, height);
        }
        else
        {
            radius = Math.max(width, height);
        }

        // The adjustment is read as parts of 100000, so with height 100 and the default value the
        // radius comes out at about 38.5.
        radius = radius * adjust / 100000.0f;

        // Calculate the smaller ellipse

        float smallHeight = height - (bounds.getHeight() / 2 - radius) * 2;
        // smallHeight reduces to twice the radius, about 77 for height 100, and smallWidth keeps
        // the width-to-height ratio of the bounds.
        float smallWidth = smallHeight * width / height;

        Path path = new Path();

        Point[] pointl = new Point[3];

        double centerX = width / 2.0f + x;
        double centerY = y + height / 2.0f;

        // Each of the 24 steps covers 15 degrees, so the last outer point lands on the first at
        // 360 degrees and the outline closes. The inner point sits 7.5 degrees into each step.
        for (int counter = 0; counter < 24; counter++)
        {
            // Sine is negated because screen y grows downward; every coordinate is truncated to a
            // whole number before it becomes a Point.
            pointl[0] = new Point((int) (centerX + Math.cos(AngleUtils.toRadians(15 * counter)) * width / 2.0),
                    (int) (-Math.sin(AngleUtils.toRadians(15 * counter)) * height / 2.0 + centerY));
            pointl[2] = new Point((int) (centerX + Math.cos(AngleUtils.toRadians(15 * (counter + 1))) * width / 2.0),
                    (int) (-Math.sin(AngleUtils.toRadians(15 * (counter + 1))) * height / 2.0 + centerY));
            pointl[1] = new Point((int) (centerX + Math.cos(AngleUtils.toRadians(15 * counter + 7.5)) * smallWidth / 2.0),
                    (int) (centerY + -Math.sin(AngleUtils.toRadians(15 * counter + 7.5)) * smallHeight / 2.0));

            path.addLine(pointl[0], pointl[1]);
            path.addLine(pointl[1], pointl[2]);
        }

        return path;
    }
}
