/*
 * Renders a callout-style shape: a leader of three joined segments through four adjustable points,
 * a vertical line at the first point's x, and the shape's text. The constructor mirrors the canvas
 * for directions 2 to 4. createShape and drawBody each compute the same four points, their extent,
 * and a shift by how far the points stick out past the shape's edges; createShape then builds the
 * lines while drawBody places the text.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;

public class LabelShape extends ShapeRenderer4
{
  public LabelShape(Canvas3 canvas, float x, float y, ShapeStyle shapeStyle) throws Exception
  {
    super(canvas, x, y, shapeStyle);

    // Direction 2 mirrors vertically (y becomes height - y), 3 mirrors both axes and 4 mirrors
    // horizontally; any other direction returns before the canvas is saved, so nothing is
    // transformed.
    Matrix m;
    switch (shape.direction)
    {
      case 2:
        m = new Matrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, shape.getBounds().getHeight());
        break;
      case 3:
        m = new Matrix(-1.0F, 0.0F, 0.0F, -1.0F, shape.getBounds().getWidth(), shape.getBounds().getHeight());
        break;
      case 4:
        m = new Matrix(-1.0F, 0.0F, 0.0F, 1.0F, shape.getBounds().getWidth(), 0.0F);
        break;
      default:
        return;
    }

    this.canvas.save();
    this.canvas.transform(m);
  }

  @Override
  public Path createShape(Bounds bounds)
  {
    Path shape4 = new Path();

    float startX = bounds.getX();
    float startY = bounds.getY();
    float width = bounds.getWidth();
    float height = bounds.getHeight();

    float dx1;
    float dy1;
    float dx2;
    float dy2;
    float dx3;
    float dy3;
    float dx4;
    float dy4;

    // Eight values are needed; even indices give vertical offsets and odd ones horizontal, each in
    // 1/100000 of the shape's size, so -8333 on a width of 120 gives about -10.
    if (shape.getAdjustments() != null &&
        shape.getAdjustments().values.size() > 7)
    {
      dx1 = DataUtil.parseValue(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
      dy1 = DataUtil.parseValue(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();

      dx2 = DataUtil.parseValue(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
      dy2 = DataUtil.parseValue(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();

      dx3 = DataUtil.parseValue(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
      dy3 = DataUtil.parseValue(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();

      dx4 = DataUtil.parseValue(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
      dy4 = DataUtil.parseValue(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();
    }
    else
    {
      // The default points lie left of the shape, and the last one below it, since dy4 exceeds the
      // height.
      dx1 = shape.getWidth() * -0.08333F;
      dy1 = shape.getHeight() * 0.1875F;
      dx2 = shape.getWidth() * -0.16667F;
      dy2 = 0.1875F * shape.getHeight();
      dx3 = -0.16667F * shape.getWidth();
      dy3 = 1.0F * shape.getHeight();
      dx4 = -0.08918F * shape.getWidth();
      dy4 = shape.getHeight() * 1.12963F;
    }

    float minX;
    float maxX;
    float minY;
    float maxY;

    // minX and maxX take the extremes of dx1 to dx4, first over dx1, dx2 and dx3, then against
    // dx4; with width 120 the defaults -10, -20, -20 and about -10.7 give minX = -20 and maxX =
    // -10.
    if (dx3 > (dx1 > dx2  ? dx2 : dx1))
    {
      minX = (dx1 > dx2  ? dx2 : dx1);
    }
    else
    {
      minX = dx3;
    }

    if (!(dx4 > minX))
    {
      minX = dx4;
    }

    if (dx3 < (dx1 < dx2 ? dx2 : dx1))
    {
      maxX = (dx1 < dx2 ? dx2 : dx1);
    }
    else
    {
      maxX = dx3;
    }

    if (!(dx4 < maxX))
    {
      maxX = dx4;
    }

    // The same two-step search finds minY and maxY over dy1 to dy4.
    if (dy3 > (dy1 > dy2  ? dy2 : dy1))
    {
      minY = (dy1 > dy2  ? dy2 : dy1);
    }
    else
    {
      minY = dy3;
    }

    if (!(dy4 > minY))
    {
      minY = dy4;
    }

    if (dy3 < (dy1 < dy2 ? dy2 : dy1))
    {
      maxY = (dy1 < dy2 ? dy2 : dy1);
    }
    else
    {
      maxY = dy3;
    }

    if (!(dy4 < maxY))
    {
      maxY = dy4;
    }

    float overTop = 0;
    float shiftX;
    // A point past the left edge shifts everything right by that amount, so minX = -20 gives
    // shiftX = 20.
    if (minX < 0)
    {
      shiftX = -minX;
    }
    else
    {
      shiftX = 0;
    }

    float overRight = maxX > width ? maxX - width : 0;

    float shiftY;
    // shiftY starts as the overflow below the bottom but is replaced by the overflow above the top
    // unless the shape is flipped vertically.
    if (maxY > height)
    {
      shiftY = maxY - height;
    }
    else
    {
      shiftY = 0;
    }

    if (minY < 0)
    {
      overTop = -minY;
    }

    // mirrored shapes take their points from the opposite side
    if (shape.isFlipH())
    {
      // Each x maps to width - x, and the shift then uses the right overflow measured before the
      // flip.
      dx1 = -dx1 + width;
      dx2 = -dx2 + width;
      dx3 = -dx3 + width;
      dx4 = -dx4 + width;
      shiftX = overRight;
    }

    if (shape.isFlipV())
    {
      // Each y maps to height - y, and the bottom overflow stays as the shift.
      dy1 = -dy1 + height;
      dy2 = -dy2 + height;
      dy3 = -dy3 + height;
      dy4 = -dy4 + height;
    }
    else
    {
      shiftY = overTop;
    }

    // The path's bounds move by the shift but keep their original size.
    shape4.setBounds(new Bounds(startX + shiftX, startY + shiftY, width, height));

    float x1 = dx1 + startX + shiftX;
    float x2 = dx2 + startX + shiftX;
    float y2 = dy2 + startY + shiftY;

    // The leader runs from point 1 to 2, 2 to 3 and 3 to 4, with a new subpath started after each
    // segment.
    shape4.addLine(x1, dy1 + startY + shiftY, x2, y2);
    shape4.newSubpath();

    float x3 = dx3 + startX + shiftX;
    float y3 = dy3 + startY + shiftY;

    shape4.addLine(x2, y2, x3, y3);
    shape4.newSubpath();

    shape4.addLine(x3, y3, startX + dx4 + shiftX, dy4 + startY + shiftY);
    shape4.newSubpath();

    // A vertical line at the first point's x spans the full height of the shifted box.
    shape4.addLine(x1, startY + shiftY, x1, startY + height + shiftY);

    return shape4;
  }

  @Override
  public void drawBody() throws Exception
  {
    // Repeats the point and extent calculation, measured against the shape's own position and size
    // rather than passed bounds.
    float x = shape.getX();
    float y = shape.getY();
    float width = shape.getWidth();
    float height = shape.getHeight();

    float dx1;
    float dy1;
    float dx2;
    float dy2;
    float dx3;
    float dy3;
    float dx4;
    float dy4;

    if (shape.getAdjustments() != null &&
        shape.getAdjustments().values.size() > 7)
    {
      dx1 = DataUtil.parseValue(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
      dy1 = DataUtil.parseValue(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();

      dx2 = DataUtil.parseValue(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
      dy2 = DataUtil.parseValue(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();

      dx3 = DataUtil.parseValue(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
      dy3 = DataUtil.parseValue(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();

      dx4 = DataUtil.parseValue(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
      dy4 = DataUtil.parseValue(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();

    }
    else
    {
      dx1 = -0.08333F * shape.getWidth();
      dy1 = shape.getHeight() * 0.1875F;
      dx2 = shape.getWidth() * -0.16667F;
      dy2 = 0.1875F * shape.getHeight();
      dx3 = shape.getWidth() * -0.16667F;
      dy3 = shape.getHeight() * 1.0F;
      dx4 = shape.getWidth() * -0.08918F;
      dy4 = shape.getHeight() * 1.12963F;
    }

    float minX;
    float maxX;

    float minY;
    float maxY;

    if (dx3 > (dx1 > dx2  ? dx2 : dx1))
    {
      minX = (dx1 > dx2  ? dx2 : dx1);
    }
    else
    {
      minX = dx3;
    }

    if (!(dx4 > minX))
    {
      minX = dx4;
    }

    if (dx3 < (dx1 < dx2 ? dx2 : dx1))
    {
      maxX = (dx1 < dx2 ? dx2 : dx1);
    }
    else
    {
      maxX = dx3;
    }

    if (!(dx4 < maxX))
    {
      maxX = dx4;
    }

    if (dy3 > (dy1 > dy2  ? dy2 : dy1))
    {
      minY = (dy1 > dy2  ? dy2 : dy1);
    }
    else
    {
      minY = dy3;
    }

    if (!(dy4 > minY))
    {
      minY = dy4;
    }

    if (dy3 < (dy1 < dy2 ? dy2 : dy1))
    {
      maxY = (dy1 < dy2 ? dy2 : dy1);
    }
    else
    {
      maxY = dy3;
    }

    if (!(dy4 < maxY))
    {
      maxY = dy4;
    }

    // Overflow past each side is zero unless a point lies outside it; the horizontal shift uses
    // the right overflow when flipped horizontally and the left otherwise, the vertical shift the
    // top unless flipped vertically.
    float overLeft = minX < 0 ? -minX : 0;
    float overRight = maxX > width ? maxX - width : 0;
    float overBottom = maxY > height ? maxY - height : 0;
    float overTop = minY < 0 ? -minY : 0;

    float shiftX = shape.isFlipH() ? overRight : overLeft;
    float shiftY = !shape.isFlipV() ? overTop : overBottom;

    Bounds bounds = new Bounds(x + shiftX, y + shiftY,
        width, height);

    // With a visible line, adjust gets minus half the line width on both axes, e.g. -1 for a width
    // of 2.
    if (!shape.getLine().isNone())
    {
      bounds.adjust(-(shape.getLine().getWidth() / 2), -(shape.getLine().getWidth() / 2));
    }

    // x is reused to hold the font's indent; alignments 7 and 9 move the text box's left edge by
    // it, while 0 and 8 narrow its width instead.
    x = ShapeFactory2.getIndent(shape.getFont());
    if (shape.getAlignment() == 7 || shape.getAlignment() == 9)
    {
      bounds.setX(bounds.getX() + x);
    }
    else if (shape.getAlignment() == 0 || shape.getAlignment() == 8)
    {
      bounds.setWidth(bounds.getWidth() - x);
    }

    // Text that is just one newline draws nothing.
    if (shape.getText().equals("\n"))
    {
      return;
    }

    ShapeFactory2.drawText(canvas, shape, bounds, shape.getText(), shape.getTextRuns(),
        shape.getFont(), shape.getTextColor(), shape.getAlignment(), shape.getVerticalAlignment(), shape.getTextInsets());
  }
}
