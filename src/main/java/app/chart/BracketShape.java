/*
 * Builds a bent, double-headed arrow outline as one twelve-point polygon inside the given bounds.
 * Adjustment values or defaults give three sizes: shaft width a, tip offset b (half the head
 * width) and head length c. The shape's direction picks one of four mirrored layouts of the same
 * points.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class BracketShape extends ShapeRenderer4
{
  public BracketShape(Canvas3 canvas, float x, float y, ShapeStyle shapeStyle) throws Exception
  {
    super(canvas, x, y, shapeStyle);
  }

  @Override
  public Path createShape(Bounds bounds)
  {
    float startX = bounds.getX();
    float startY = bounds.getY();
    float width = bounds.getWidth();
    float height = bounds.getHeight();

    // The shorter side scales every size, so a 200 by 100 box gives x = 100 and default sizes of
    // 25.
    float x = Math.min(width, height);
    float a;
    float b;
    float c;

    // Adjustments are fractions of x in units of 1/100000; with x = 100, a value of 50000 gives
    // 50. The first value is read whenever any exist, while a missing second or third value falls
    // back to a quarter of x.
    if (shape.getAdjustments() != null &&
        shape.getAdjustments().values.size() > 0)
    {
      a = DataUtil.parseValue(shape.getAdjustments().values.get(0)) / 100000.0F * x;
      b = shape.getAdjustments().values.size() > 1 ? DataUtil.parseValue(shape.getAdjustments().values.get(1)) * x / 100000.0F : x * 0.25F;
      c = shape.getAdjustments().values.size() > 2 ? x * DataUtil.parseValue(shape.getAdjustments().values.get(2)) / 100000.0F : x * 0.25F;
    }
    else
    {
      a = x * 0.25F;
      c = a;
      b = c;
    }

    Path shape4 = new Path();

    // The shaft's edges lie r and 2b - r from the outer side, so the shaft is a wide and centred
    // on the tip at b; with a = b = 25, r = 12.5 and the edges sit at 12.5 and 37.5.
    float r = b - a / 2.0F;

    // Points run in outline order: base, tip and base of the first head, down the shaft's outer
    // edge to the corner, to the second head's base, tip and base, then back along the inner edge.
    Point[] points = new Point[12];
 
      switch (shape.direction)
      {
        // The first head points up at the left and the second points right at the bottom.
        case 4:
          
          points[0] = new Point(startX + (2*b), startY + c);
          points[1] = new Point(startX + b, startY);
          points[2] = new Point(startX, startY + c);
          points[3] = new Point(startX + r, startY + c);
          points[4] = new Point(startX + r, (startY + height) - r);
          points[5] = new Point(startX + width - c, (startY + height) - r);
          points[6] = new Point(startX + width - c, startY + height);
          points[7] = new Point(startX + width, (startY + height) - b);
          points[8] = new Point(startX + width - c, (startY + height) - (2*b));
          points[9] = new Point(startX + width - c, (startY + height) - (2*b) + r);
          points[10] = new Point(startX + (2*b) - r, (startY + height) - (2*b) + r);
          points[11] = new Point(startX + (2*b) - r, startY + c);
          
          break;
        // Mirrors direction 4 left to right: the first head points up at the right and the second
        // points left.
        case 1:
          points[0] = new Point(startX + (width - (2*b)), startY + c);
          points[1] = new Point(width - b + startX, startY);
          points[2] = new Point(startX + width, startY + c);
          points[3] = new Point(width - r + startX, startY + c);
          points[4] = new Point(width - r + startX, height - r + startY);
          points[5] = new Point(c + startX, height - r + startY);
          points[6] = new Point(c + startX, startY + height);
          points[7] = new Point(startX, height - b + startY);
          points[8] = new Point(c + startX, startY + (height - (2*b)));
          points[9] = new Point(c + startX, startY + ((height - (2*b)) + r));
          points[10] = new Point(startX + ((width - (2*b)) + r), startY + ((height - (2*b)) + r));
          points[11] = new Point(startX + ((width - (2*b)) + r), startY + c);
         
          break;
        // Mirrors direction 4 top to bottom: the first head points down at the left and the second
        // points right along the top.
        case 3:
          points[0] = new Point(startX + (2*b), (height + startY) - c);
          points[1] = new Point(startX + b, height + startY);
          points[2] = new Point(startX, (height + startY) - c);
          points[3] = new Point(startX + r, (height + startY) - c);
          points[4] = new Point(startX + r, startY + r);
          points[5] = new Point(startX + width - c, startY + r);
          points[6] = new Point(startX + width - c,startY );
          points[7] = new Point(startX + width, b + startY);
          points[8] = new Point(startX + width - c,startY + (2*b) );
          points[9] = new Point(startX + width - c,startY + (2*b) - r);
          points[10] = new Point(startX + (2*b) - r, startY + (2*b) - r );
          points[11] = new Point(startX + (2*b) - r, (height + startY) - c);
          
          break;
        // Mirrors both ways: the first head points down at the right and the second points left
        // along the top.
        case 2:
          
          points[0] = new Point(startX + (width - (2*b)), (height + startY) - c);
          points[1] = new Point(width - b + startX, height + startY);
          points[2] = new Point(startX + width, (height + startY) - c);
          points[3] = new Point(width - r + startX, (height + startY) - c);
          points[4] = new Point(width - r + startX, startY + r);
          points[5] = new Point(c + startX, startY + r);
          points[6] = new Point(c + startX, startY);
          points[7] = new Point(startX, b + startY);
          points[8] = new Point(c + startX, startY + (2*b));
          points[9] = new Point(c + startX, startY + (2*b) - r);
          points[10] = new Point(startX + ((width - (2*b)) + r), startY + (2*b) - r);
          points[11] = new Point(startX + ((width - (2*b)) + r), (height + startY) - c);
          
          break;
      }
    
    shape4.addPolygon(points);
    
    return shape4;
  }
}
