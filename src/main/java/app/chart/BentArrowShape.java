/*
 * Builds a closed wave-shaped band from the element's adjustment values, on a 21600-unit scale.
 * One adjustment sets the wave depth (notch) and another the horizontal shift between the top and
 * bottom edges. Each edge is drawn as two cubic curves spanning the width minus twice the absolute
 * shift. The orientation and the sign of the shift decide where each edge starts and which way it
 * runs. createClipTransform feeds the element's own bounds into buildPath.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class BentArrowShape extends AnnotationPainter
{
    public BentArrowShape(Canvas3 g, float opacity, float weightDecay, CalloutModel element)
    {
        super(g, opacity, weightDecay, element);
    }

    public Path buildPath(float x, float y, float width, float height)
    {
        Path renderedShape = new Path();
        // With zero adjustments, or more than two, both the notch and the shift take the defaults
        // in the inner else branch.
        int count = element.adjustments.values.size();
        float sum;
        float notch;
        if (count != 1)
        {
            if (count == 2)
            {
                // With two adjustments the first sets the notch and the second the shift; for
                // example, a value of 2700 with height 216 gives a notch of 27.
                notch = DataUtil.toFloat(Integer.valueOf(element.adjustments.values.get(0).getValue())) * height / 21600.0F;
                // The value is centred on 10800, so 10800 means no shift, and the product is
                // divided by 21600 below.
                sum = (DataUtil.toFloat(Integer.valueOf(element.adjustments.values.get(1).getValue())) - 10800.0F) * width;
            }
            else
            {
                notch = height * 2880.0F / 21600.0F;
                sum = width * 0.0F;
            }
        }
        else if (element.adjustments.values.get(0).getId() != 0x147)
        {
            notch = height * 2880.0F / 21600.0F;
            sum = (DataUtil.toFloat(Integer.valueOf(element.adjustments.values.get(0).getValue())) - 10800.0F) * width;
        }
        else
        {
            notch = DataUtil.toFloat(Integer.valueOf(element.adjustments.values.get(0).getValue())) * height / 21600.0F;
            sum = width * 0.0F;
        }
        // Example: width 200 and a value of 16200 give sum 1080000, shift 50, notchWeight 50 and
        // contentWidth 100.
        float shift = sum / 21600.0F;
        float notchWeight = Math.abs(shift);
        float contentWidth = width - notchWeight * 2.0F;

        // horizontal steps along the wave and the vertical levels of both edges
        float quarter = contentWidth / 4.0F;
        float half = contentWidth / 2.0F;
        float threeQuarters = contentWidth * 3.0F / 4.0F;
        // One edge begins at x and the other at left, which is offset by twice the absolute shift.
        float left = x + notchWeight * 2.0F;
        float top = y + notch;
        // The control points pull each half-wave up to topHigh and down to topLow, so each curve
        // from top back to top makes one wave period.
        float topHigh = y - notch * 2.0F;
        float topLow = y + notch * 4.0F;
        float bottom = y + height - notch;
        float bottomLow = y + height + notch * 2.0F;
        float bottomHigh = y + height - notch * 4.0F;

        float lx, cx1, cx2, rx;
        // When the orientation differs from the base orientation, the edges are traced right to
        // left.
        if (element.getOrientation() == element.getBaseOrientation())
        {
            // A non-negative shift starts the top edge at x and the bottom edge at left; a
            // negative shift swaps them.
            if (shift >= 0.0F)
            {
                renderedShape.curveTo(x, top, x + quarter, topHigh, x + quarter, topLow, x + half, top);
                float mid = x + half;
                renderedShape.curveTo(mid, top, mid + quarter, topHigh, mid + quarter, topLow, x + contentWidth, top);
                renderedShape.curveTo(x + width, bottom, left + threeQuarters, bottomLow, left + threeQuarters, bottomHigh, left + half, bottom);
                lx = left + half;
                cx1 = left + quarter;
                cx2 = left + quarter;
                rx = left;
            }
            else
            {
                renderedShape.curveTo(left, top, left + quarter, topHigh, left + quarter, topLow, left + half, top);
                renderedShape.curveTo(left + half, top, left + half + quarter, topHigh, left + half + quarter, topLow, x + width, top);
                renderedShape.curveTo(x + contentWidth, bottom, x + threeQuarters, bottomLow, x + threeQuarters, bottomHigh, x + half, bottom);
                lx = x + half;
                cx1 = x + quarter;
                cx2 = cx1;
                rx = x;
            }
        }
        else if (shift >= 0.0F)
        {
            renderedShape.curveTo(x + width, top, left + threeQuarters, topHigh, left + threeQuarters, topLow, left + half, top);
            renderedShape.curveTo(left + half, top, left + quarter, topHigh, left + quarter, topLow, left, top);
            renderedShape.curveTo(x, bottom, x + quarter, bottomLow, x + quarter, bottomHigh, x + half, bottom);
            lx = x + half;
            cx1 = x + threeQuarters;
            cx2 = cx1;
            rx = x + contentWidth;
        }
        else
        {
            renderedShape.curveTo(x + contentWidth, top, x + threeQuarters, topHigh, x + threeQuarters, topLow, x + half, top);
            renderedShape.curveTo(x + half, top, x + quarter, topHigh, x + quarter, topLow, x, top);
            renderedShape.curveTo(left, bottom, left + quarter, bottomLow, left + quarter, bottomHigh, left + half, bottom);
            lx = left + half;
            cx1 = left + threeQuarters;
            cx2 = cx1;
            rx = x + width;
        }
        // Completes the bottom edge from the endpoints that the branch above chose, and
        // closeFigure joins the path back to its start.
        renderedShape.curveTo(lx, bottom, cx1, bottomLow, cx2, bottomHigh, rx, bottom);
        renderedShape.closeFigure();
        return renderedShape;
    }

    @Override
    public Path createClipTransform(Bounds bounds)
    {
        // Ignores the bounds passed in and uses the element's own position and size.
        return buildPath(element.getX(), element.getY(), element.getWidth(), element.getHeight());
    }
}
