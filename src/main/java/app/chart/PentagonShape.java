/*
 * Builds a closed five-point outline that fills the given bounds, placed at startX and startY,
 * with its direction chosen by the element's orientation.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PentagonShape extends AnnotationPainter {
    public PentagonShape(final Canvas3 g2, final float startX, final float startY, final CalloutModel element) {
        super(g2, startX, startY, element);
    }
    
    @Override
    public Path createClipTransform(final Bounds bounds) {
        final Path path = new Path();
        final Point[] points = new Point[5];
        switch (this.element.orientation) {
            case 1: {
                // Orientations 1 and 4 point up, with the apex at the top centre, side corners at
                // 0.38 of the height and base corners at 0.19 and 0.81 of the width.
                points[0] = new Point(bounds.getWidth() / 2.0f + this.startX, this.startY);
                points[1] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() / 2.0f - bounds.getHeight() / 2.0f * 0.24f + this.startY);
                points[2] = new Point(bounds.getWidth() / 2.0f + bounds.getWidth() / 2.0f * 0.62f + this.startX, bounds.getHeight() + this.startY);
                points[3] = new Point(bounds.getWidth() / 2.0f - bounds.getWidth() / 2.0f * 0.62f + this.startX, bounds.getHeight() + this.startY);
                // Example for a 100 by 100 box at (0, 0): (50, 0), (100, 38), (81, 100), (19,
                // 100), (0, 38).
                points[4] = new Point(this.startX, bounds.getHeight() / 2.0f - bounds.getHeight() / 2.0f * 0.24f + this.startY);
                break;
            }
            case 4: {
                points[0] = new Point(bounds.getWidth() / 2.0f + this.startX, this.startY);
                points[1] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() / 2.0f - bounds.getHeight() / 2.0f * 0.24f + this.startY);
                points[2] = new Point(bounds.getWidth() / 2.0f + bounds.getWidth() / 2.0f * 0.62f + this.startX, bounds.getHeight() + this.startY);
                points[3] = new Point(bounds.getWidth() / 2.0f - bounds.getWidth() / 2.0f * 0.62f + this.startX, bounds.getHeight() + this.startY);
                points[4] = new Point(this.startX, bounds.getHeight() / 2.0f - bounds.getHeight() / 2.0f * 0.24f + this.startY);
                break;
            }
            case 2:
            case 3: {
                // Orientations 2 and 3 point down, with a top edge from 0.19 to 0.81 of the width,
                // side corners at 0.62 of the height and the apex at the bottom centre.
                points[0] = new Point(this.startX + bounds.getWidth() / 2.0f * 0.38f, this.startY);
                points[1] = new Point(bounds.getWidth() / 2.0f + bounds.getWidth() / 2.0f * 0.62f + this.startX, this.startY);
                points[2] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() / 2.0f + bounds.getHeight() / 2.0f * 0.24f + this.startY);
                points[3] = new Point(bounds.getWidth() / 2.0f + this.startX, this.startY + bounds.getHeight());
                // For the same box: (19, 0), (81, 0), (100, 62), (50, 100), (0, 62).
                points[4] = new Point(this.startX, bounds.getHeight() / 2.0f + bounds.getHeight() / 2.0f * 0.24f + this.startY);
                break;
            }
        }
        // Five lines from point to point, the last returning to point 0, form one closed figure.
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[4]);
        path.addLine(points[4], points[0]);
        path.closeFigure();
        return path;
    }
}
