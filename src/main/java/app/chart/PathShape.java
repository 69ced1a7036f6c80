/*
 * Builds an outline from two half-ellipse arcs across the top, a straight right side, two arcs
 * across the bottom and a straight left side. createShape turns bounds into this path. drawElement
 * first shrinks the bounds vertically and then hands them to the superclass drawing step. The
 * variant only flips the sweep direction of each arc pair. A variant outside 1 to 4 returns an
 * empty path.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class PathShape extends ShapeRenderer4 {

  public PathShape(final Canvas3 p, final float x, final float y, final ShapeStyle style) throws Exception {
    super(p, x, y, style);
  }

  @Override
  public Path createShape(final Bounds outlineBounds) {
    final float startX = outlineBounds.getX();
    final float startY = outlineBounds.getY();
    final float width = outlineBounds.getWidth();
    final float height = outlineBounds.getHeight();
    final Path shape = new Path();
    // Both variants share the straight sides and differ only in the sweep of the arcs
    switch (this.shape.variant) {
      case 2:
      case 4: {
        // Each arc box is half the width and a fifth of the height, so a pair of arcs spans the
        // full width. Boxes placed at the top and at 80% of the height have their vertical middles
        // at 10% and 90% of the height, which is where the side lines start and end.
        final float ellipseWidth = width * 0.5F;
        final float ellipseHeight = height * 0.2F;
        float midpointY;

        shape.addArc(startX, startY, ellipseWidth, ellipseHeight, 180, 180);
        shape.addArc(startX + (outlineBounds.getWidth() * 0.5F), startY, ellipseWidth, ellipseHeight, 180, -180);
        shape.addLine(
            startX + width, startY + (height * 0.1F),
            startX + width, startY + (height * 0.9F)
        );
        midpointY = startY + (height * 0.8F);
        shape.addArc(startX + (outlineBounds.getWidth() * 0.5F), midpointY, ellipseWidth, ellipseHeight, 0, 180);
        shape.addArc(startX, midpointY, ellipseWidth, ellipseHeight, 0, -180);
        shape.addLine(
            startX, startY + (height * 0.9F),
            startX, startY + (height * 0.1F)
        );
        break;
      }
      case 1:
      case 3: {
        final float ellipseWidth = 0.5F * width;
        final float ellipseHeight = height * 0.2F;
        float midpointY;

        shape.addArc(startX, startY, ellipseWidth, ellipseHeight, 180, -180);
        shape.addArc(startX + ellipseWidth, startY, ellipseWidth, ellipseHeight, 180, 180);
        shape.addLine(
            startX + width, startY + (height * 0.1F),
            startX + width, startY + (height * 0.9F)
        );
        midpointY = startY + (height * 0.8F);
        shape.addArc(startX + ellipseWidth, midpointY, ellipseWidth, ellipseHeight, 0, -180);
        shape.addArc(startX, midpointY, ellipseWidth, ellipseHeight, 0, 180);
        shape.addLine(
            startX, startY + (height * 0.9F),
            startX, startY + (height * 0.1F)
        );
        break;
      }
    }

    return shape;
  }

  @Override
  public void drawElement(final Bounds outlineBounds) throws Exception {
    super.drawElement(inset(outlineBounds));
  }

  /**
   * Keeps x and width, moves the top down by 20% of the height and keeps 60% of it, so bounds
   * 0,0,100,50 become 0,10,100,30.
   */
  public final Bounds inset(final Bounds outlineBounds) {
    final float x = outlineBounds.getX();
    final float y = outlineBounds.getY() + (outlineBounds.getHeight() * 0.2F);
    final Bounds r = new Bounds(
        x, y,
        outlineBounds.getWidth(), outlineBounds.getHeight() * 0.6F
    );
    return r;
  }
}
