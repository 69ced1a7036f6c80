/*
 * Paints a callout whose clip outline joins straight edges to one 180-degree elliptical arc, with
 * the element's orientation choosing the layout. Before painting, the bounds are shrunk by the
 * stroke inset and handed to the inherited painter.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

/**
 * A shape made of straight edges and one half-ellipse arc.
 */
public class BorderedShape extends AnnotationPainter
{
    public BorderedShape(Canvas3 parentCanvas, float left, float top,
                         CalloutModel element)
    {
        super(parentCanvas, left, top, element);
    }

    @Override
    public Path createClipTransform(Bounds bounds)
    {
        float x = bounds.getX();
        float y = bounds.getY();
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        Path clipPath = new Path();

        // In orientations 1 and 2 the straight edges run along x. In 3 and 4 they run along x + w,
        // and the arc spans the opposite half of the bounds ellipse.
        switch (element.orientation) {
        case 1:
        case 2:
            clipPath.addLine(x, y, x + w * 0.5F, y);
            clipPath.addArc(x, y, w, h, 270, 180);
            clipPath.addLine(x + w / 2, y + h, x, y + h);
            clipPath.addLine(x, y + h, x, y);
            break;

        case 3:
        case 4:
            clipPath.addArc(x, y, w, h, 90, 180);
            clipPath.addLine(x + w / 2, y, x + w, y);
            clipPath.addLine(x + w, y, x + w, y + h);
            clipPath.addLine(x + w, y + h, x + w / 2, y + h);
            break;
        default:
            // Leave the clip path empty.
            break;
        }

        // close runs even for an unknown orientation, so the caller gets an empty closed path
        // rather than null.
        clipPath.close();

        return clipPath;
    }

    @Override
    public void paintBounded(Bounds bounds) throws Exception {
        super.paintBounded(insetBounds(bounds));
    }

    // Moves the top edge down by the stroke inset and shrinks width and height to match.
    public final Bounds insetBounds(Bounds bounds) {
        Bounds testBounds = StrokeBounds.inset(bounds);

        // Example: bounds (0, 0, 100, 50) inset to x 2 and y 3 give dx 2 and dy 3, so the result
        // is (0, 3, 98, 44). x is kept, width loses dx once and height loses dy twice.
        float dx = testBounds.getX() - bounds.getX();
        float dy = testBounds.getY() - bounds.getY();

        return new Bounds(
                bounds.getX(), bounds.getY() + dy,
                bounds.getWidth() - dx, bounds.getHeight() - 2 * dy
        );
    }
}
