/*
 * Builds a four-point slanted outline whose top or bottom edge is offset by a corner amount equal
 * to cornerRatio times the width. It also narrows the bounds passed to the base drawElement by
 * that same amount on each side.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ShapeRounder extends ShapeRenderer4
{
  /**
   * This field is static and mutable, so a change to it affects the later shapes of every
   * instance.
   */
  public static float cornerRatio = 0.2F;

  public ShapeRounder(Canvas3 canvas, float left, float top, ShapeStyle shape)
    throws Exception
  {
    super(canvas, left, top, shape);
  }

  @Override
  public Path createShape(Bounds bounds)
  {
    bounds.getX();
    bounds.getY();
    bounds.getWidth();
    bounds.getHeight();
    Point[] points = new Point[4];
    float corner = cornerRatio * bounds.getWidth();
    // Variants 1 and 3 shift the top edge right, while 2 and 4 shift the bottom edge right. Points
    // are placed relative to originX and originY rather than the bounds' x and y. For example,
    // width 100 gives corner 20 and points (20,0), (100,0), (80,h) and (0,h). Any other variant
    // leaves all four points null.
    switch (this.shape.variant)
    {
    case 1:
    case 3:
      points[0] = new Point(corner + this.originX, this.originY);
      points[1] = new Point(bounds.getWidth() + this.originX, this.originY);
      points[2] = new Point(bounds.getWidth() - corner + this.originX, bounds.getHeight() + this.originY);
      points[3] = new Point(this.originX, bounds.getHeight() + this.originY);
      break;
    case 2:
    case 4:
      points[0] = new Point(this.originX, this.originY);
      points[1] = new Point(bounds.getWidth() - corner + this.originX, this.originY);
      points[2] = new Point(bounds.getWidth() + this.originX, bounds.getHeight() + this.originY);
      points[3] = new Point(corner + this.originX, bounds.getHeight() + this.originY);
    }
    Path path = new Path();
    path.setPoints(points);
    return path;
  }

  @Override
  public void drawElement(Bounds bounds)
    throws Exception
  {
    super.drawElement(inset(bounds));
  }

  /**
   * Example: x 10 and width 100 give corner 20, so the result has x 30 and width 60, with y and
   * height kept.
   */
  public final Bounds inset(Bounds bounds) {
    float corner = cornerRatio * bounds.getWidth();
    float x = bounds.getX() + corner;
    float y = bounds.getY();
    float width = bounds.getWidth() - 2.0F * corner;
    float height = bounds.getHeight();
    return new Bounds(x, y, width, height);
  }
}
