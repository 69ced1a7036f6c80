/*
 * Paints an annotation clipped to a diamond. The clip path joins the midpoints of the four sides
 * of a box of the given size placed at startX and startY, and the content is drawn inside the
 * middle half of the element's bounds.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class DiamondTool
  extends AnnotationPainter {
  public DiamondTool(Canvas3 canvas, float startX, float startY, CalloutModel bounds) {
    super(canvas, startX, startY, bounds);
  }
  
  @Override
  public Path createClipTransform(Bounds bounds)
  {
    // Only the width and height of bounds are used; its own x and y are ignored. Example: start
    // (10, 20) with size 100 by 60 gives corners (60, 20), (110, 50), (60, 80) and (10, 50).
    Path path = new Path();
    Point[] points = new Point[4];
    points[0] = new Point(startX + (bounds.getWidth() / 2.0F), startY);
    points[1] = new Point(startX + bounds.getWidth(), startY + (bounds.getHeight() / 2.0F));
    points[2] = new Point(startX + (bounds.getWidth() / 2.0F), startY + bounds.getHeight());
    points[3] = new Point(startX, startY + (bounds.getHeight() / 2.0F));
    path.addLine(points[0], points[1]);
    path.addLine(points[1], points[2]);
    path.addLine(points[2], points[3]);
    path.addLine(points[3], points[0]);
    path.closeFigure();
    return path;
  }
  
  @Override
  public void paintContent()
    throws Exception
  {
    // The inner area is the middle half of the element's bounds.
    Bounds w = new Bounds(element.getBounds().getX() + (element.getBounds().getWidth() * 0.25F), element.getBounds().getY() + (element.getBounds().getHeight() * 0.25F), element.getBounds().getWidth() * 0.5F, element.getBounds().getHeight() * 0.5F);
    
    paintBounded(w);
  }
}
