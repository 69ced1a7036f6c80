package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class InsetPathShape extends AnnotationPainter
{
    public InsetPathShape(final Canvas3 canvas3, final float n, final float n2, final CalloutModel calloutModel) {
        super(canvas3, n, n2, calloutModel);
    }
    
    /**
     * Orientations 1 and 2 round both ends with half-ellipses 0.3 of the width wide. Orientations
     * 3 and 4 keep the left edge straight, and the left arc reaches 0.15 of the width outside the
     * box. Any other orientation gives an empty path.
     */
    @Override
    public Path createClipTransform(final Bounds bounds) {
        final float e = bounds.getX();
        final float f = bounds.getY();
        final float g = bounds.getWidth();
        final float h = bounds.getHeight();
        final Path path = new Path();
        switch (this.element.orientation) {
            case 1:
            case 2: {
                path.addArc(e, f, 0.3f * g, h, 90.0f, 180.0f);
                path.addLine(e + 0.15f * g, f, e + 0.85f * g, f);
                path.addArc(e + 0.85f * g, f, 0.3f * g, h, 270.0f, -180.0f);
                path.addLine(e + 0.85f * g, f + h, e + 0.15f * g, f + h);
                break;
            }
            case 3:
            case 4: {
                path.addLine(e, f, e + 0.15f * g, f);
                path.addArc(e + 0.7f * g, f, 0.3f * g, h, 270.0f, 180.0f);
                path.addLine(e + 0.85f * g, f + h, e, f + h);
                path.addArc(e - 0.15f * g, f, 0.3f * g, h, 90.0f, -180.0f);
                break;
            }
        }
        return path;
    }
    
    @Override
    public void paintBounded(final Bounds bounds) throws Exception {
        super.paintBounded(this.insetBounds(bounds));
    }
    
    /**
     * Keeps the middle two thirds horizontally: x 0 and width 60 become x 10 and width 40.
     */
    public final Bounds insetBounds(final Bounds bounds) {
        return new Bounds(bounds.getX() + bounds.getWidth() / 6.0f, bounds.getY(), bounds.getWidth() * 2.0f / 3.0f, bounds.getHeight());
    }
}
