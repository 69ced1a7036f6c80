/*
 * Draws a bracket outline inside a box. createShape builds a path of two elliptical arcs joined by
 * two horizontal lines, with a different layout for shape types 1–2 and 3–4. drawElement narrows
 * the bounds to their middle two thirds and hands them to the inherited drawing.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class BracketRenderer extends ShapeRenderer4
{
  public BracketRenderer(Canvas3 canvas, float x, float y, ShapeStyle style)
    throws Exception
  {
    super(canvas, x, y, style);
  }
  
  @Override
  public Path createShape(Bounds bounds) {
    float left = bounds.getLeft();
    float top = bounds.getTop();
    float width = bounds.getWidth();
    float height = bounds.getHeight();
    
    Path shape = new Path();
    int shapeId = this.shape.shapeType;
    // Types 1 and 2 put an arc 30% of the width wide at each end. For left 0 and width 100, the
    // lines run between x 15 and 85 and the right arc's box starts at 70. Any type other than 1 to
    // 4 leaves the path empty.
    if ((shapeId == 1) || (shapeId == 2)) {
      shape.addArc(left, top, width * 0.3F, height, 90.0F, 180.0F);
      float startX = left + width * 0.15F;
      float endX = left + width * 0.85F;
      shape.addLine(startX, top, endX, top);
      shape.addArc(endX - width * 0.15F, top, width * 0.3F, height, 270.0F, -180.0F);
      shape.addLine(endX, top + height, startX, top + height);
    } else if ((shapeId == 3) || (shapeId == 4)) {
      float endX = left + width * 0.15F;
      shape.addLine(left, top, endX, top);
      float startX = left + bounds.getWidth() * 0.7F;
      shape.addArc(startX, top, width * 0.3F, height, 270.0F, 180.0F);
      shape.addLine(left + width * 0.85F, top + height, left, top + height);
      // This arc's box starts 15% of the width left of the bounds, so for left 0 and width 100 it
      // spans x -15 to 15 and reaches outside the box.
      shape.addArc(left - width * 0.15F, top, width * 0.3F, height, 90.0F, -180.0F);
    }
    
    return shape;
  }
  
  @Override
  public void drawElement(Bounds bounds) throws Exception {
    bounds = shrinkBounds(bounds);
    super.drawElement(bounds);
  }
  
  /**
   * Keeps top and height and cuts a sixth off each side, so left 0 with width 60 becomes left 10
   * with width 40.
   */
  public final Bounds shrinkBounds(Bounds bounds) {
    float left = bounds.getLeft() + bounds.getWidth() / 6.0F;
    float top = bounds.getTop();
    float width = bounds.getWidth() * 2.0F / 3.0F;
    float height = bounds.getHeight();
    bounds = new Bounds(left, top, width, height);
    return bounds;
  }
}
