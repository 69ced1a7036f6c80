/*
 * Draws a shape whose outline is a box plus curves toward three adjustable points, and lays its
 * text inside that box. The constructor mirrors the canvas for flip codes 2 to 4. createShape and
 * drawBody then each derive the three points the same way, from six adjustment values or fixed
 * fractions of the shape size. Each then shifts the box so points lying left of or above it, or
 * past the far edge when flipped, stay in the drawing area.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.biff.util.geom.Bounds;

public class RoundedTextLayout extends ShapeRenderer4 {
	public RoundedTextLayout(Canvas3 canvas, float zIndex, float insertionOrder, ShapeStyle shape) throws Exception 
	{
		super(canvas, zIndex, insertionOrder, shape);
		
		Matrix transform = null;
		// Codes 2, 3 and 4 mirror vertically, in both axes and horizontally, sized by the shape's
		// box; other codes leave the canvas untouched.
		switch (shape.flipType) {
		case 0:
		case 1:
		default:
			break;
		case 2:
			transform = new Matrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, shape.getBox().getHeight());
			break;
		case 3:
			transform = new Matrix(-1.0F, 0.0F, 0.0F, -1.0F, shape.getBox().getWidth(), shape.getBox().getHeight());
			break;
		case 4:
			transform = new Matrix(-1.0F, 0.0F, 0.0F, 1.0F, shape.getBox().getWidth(), 0.0F);
		}
		
		if (transform != null) {
			canvas.save();
			canvas.concat(transform);
		}
	}

	@Override
	public Path createShape(Bounds bounds)
	{
		float originalX = bounds.getX();
		float originalY = bounds.getY();
		float p4x = bounds.getWidth();
		float p4y = bounds.getHeight();
		
		float p1x, p1y, p2x, p2y, p3x, p3y;
		
		// An adjustment list of six or more values is read at indices 0 to 5. Each value is in 1/100000 of the
		// shape size, so 50000 on a width of 200 gives 100.
		if ((shape.getAdjustments() != null) && (shape.getAdjustments().values.size() > 5))
		{
			// Each point takes its x from an odd index and its y from the even index before it:
			// 0/1 for p2, 2/3 for p1 and 4/5 for p3. Values scale by the shape's own width and
			// height, not by the bounds passed in.
			p3x = DataUtil.toNumber(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
			p3y = DataUtil.toNumber(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
			p2x = DataUtil.toNumber(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
			p2y = DataUtil.toNumber(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
			p1x = DataUtil.toNumber(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
			p1y = DataUtil.toNumber(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
		}
		else
		{
			// The defaults place all three points left of the box, and p3 below it; on a 100 by 80
			// shape, p3 is (-46.667, 90) and p1 is (-16.667, 15).
			p3x = -0.46667F * shape.getWidth();
			p3y = 1.125F * shape.getHeight();
			p2x = -0.08333F * shape.getWidth();
			p2y = 0.1875F * shape.getHeight();
			p1x = -0.16667F * shape.getWidth();
			p1y = 0.1875F * shape.getHeight();
		}
		// Each nested conditional picks the smallest or largest of the three coordinates. With the
		// defaults above, minX = -46.667 gives anchorX = 46.667, moving the box right so the
		// leftmost point lands at zero.
		float minX = (p1x > p3x ? p3x : p1x) > p2x ? p2x : p1x > p3x ? p3x : p1x;
		
		float maxX = (p1x < p3x ? p3x : p1x) < p2x ? p2x : p1x < p3x ? p3x : p1x;
		
		float minY = (p1y > p3y ? p3y : p1y) > p2y ? p2y : p1y > p3y ? p3y : p1y;
		
		float maxY = (p1y < p3y ? p3y : p1y) < p2y ? p2y : p1y < p3y ? p3y : p1y;
		
		// offsets that keep callout points lying outside the box inside the drawing area
		float anchorX = minX < 0.0F ? -minX : 0.0F;
		float anchorY = minY < 0.0F ? -minY : 0.0F;
		// With the default p3y of 90 on height 80, maxY exceeds the height by 10, so anchorY2 =
		// 10.
		float anchorX2 = maxX > bounds.getWidth() ? maxX - bounds.getWidth() : 0.0F;
		float anchorY2 = maxY > bounds.getHeight() ? maxY - bounds.getHeight() : 0.0F;	
		
		// A horizontal flip swaps in the far-side offset and mirrors each x across the width, so
		// -46.667 on width 100 becomes 146.667; vertical flips do the same for y.
		if (shape.isFlipH()) {
			anchorX = anchorX2;
			p3x = -p3x + p4x;
			p2x = -p2x + p4x;
			p1x = -p1x + p4x;
		}
		
		if (shape.isFlipV()) {
			anchorY = anchorY2;
			p3y = -p3y + p4y;
			p2y = -p2y + p4y;
			p1y = -p1y + p4y;
		}

		Path path = new Path();
		path.addRect(new Bounds(originalX + anchorX, originalY + anchorY, p4x, p4y));
		
		// The curves run from p3 to p1 and from p1 to p2. The last segment's two points share p2x
		// and span the top and bottom of the offset box.
		path.curveTo(originalX + p3x + anchorX, originalY + p3y + anchorY, originalX + p1x + anchorX, originalY + p1y + anchorY);
		path.close();
		path.curveTo(originalX + p1x + anchorX, originalY + p1y + anchorY, originalX + p2x + anchorX, originalY + p2y + anchorY);
		path.close();
		path.curveTo(originalX + p2x + anchorX, originalY + anchorY, originalX + p2x + anchorX, originalY + p4y + anchorY);
		
		return path;
	}
	
	@Override
	public void drawBody() throws Exception
	{
		// Repeats createShape's point and offset math, but starts from the shape's own position
		// and size instead of a passed-in bounds.
		float originalX = shape.getX();
		float originalY = shape.getY();
		float p4x = shape.getWidth();
		float p4y = shape.getHeight();
		
		float p1x, p1y, p2x, p2y, p3x, p3y;
		
		if ((shape.getAdjustments() != null) && (shape.getAdjustments().values.size() > 5))
		{
			p3x = DataUtil.toNumber(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
			p3y = DataUtil.toNumber(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
			p2x = DataUtil.toNumber(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
			p2y = DataUtil.toNumber(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
			p1x = DataUtil.toNumber(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
			p1y = DataUtil.toNumber(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
		}
		else
		{
			p3x = -0.46667F * shape.getWidth();
			p3y = 1.125F * shape.getHeight();
			p2x = -0.08333F * shape.getWidth();
			p2y = 0.1875F * shape.getHeight();
			p1x = -0.16667F * shape.getWidth();
			p1y = 0.1875F * shape.getHeight();
		}
		float minX = (p1x > p3x ? p3x : p1x) > p2x ? p2x : p1x > p3x ? p3x : p1x;
		
		float maxX = (p1x < p3x ? p3x : p1x) < p2x ? p2x : p1x < p3x ? p3x : p1x;
		
		float minY = (p1y > p3y ? p3y : p1y) > p2y ? p2y : p1y > p3y ? p3y : p1y;
		
		float maxY = (p1y < p3y ? p3y : p1y) < p2y ? p2y : p1y < p3y ? p3y : p1y;
		
		float anchorX = minX < 0.0F ? -minX : 0.0F;
		float anchorY = minY < 0.0F ? -minY : 0.0F;
		float anchorX2 = maxX > p4x ? maxX - p4x : 0.0F;
		float anchorY2 = maxY > p4y ? maxY - p4y : 0.0F;	
		
		
		// On a flip only the offset is swapped; the points are not mirrored here because only the
		// offsets feed the text box.
		if (shape.isFlipH()) {
			anchorX = anchorX2;
		}
		
		if (shape.isFlipV()) {
			anchorY = anchorY2;
		}
		
		Bounds bounds = new Bounds(originalX + anchorX, originalY + anchorY, p4x, p4y);
		
		// With a visible line, the box moves up and left by half the line width, so a width of 4
		// shifts it 2 each way.
		if (!shape.getLine().isEmpty()) {
			bounds.translate(-(shape.getLine().getWidth() / 2.0F), -(shape.getLine().getWidth() / 2.0F));
		}

		float leftMargin = ShapeFactory2.getRotationOffset(shape.getRotation());
		
		// Align 7 or 9 pushes the left edge right by the rotation margin, and align 0 or 8 narrows
		// the width by it instead; other codes keep the box.
		if ((shape.getAlign() == 7) || (shape.getAlign() == 9))
		{
			bounds.setX(bounds.getX() + leftMargin);
		}
		else if ((shape.getAlign() == 0) || (shape.getAlign() == 8))
		{
			bounds.setWidth(bounds.getWidth() - leftMargin);
		}
		

		// A text made of just a newline draws nothing, although the box has already been computed.
		if (shape.getText().equals("\n")) {
			return;
		}
		ShapeFactory2.drawText(canvas, shape, bounds, shape.getText(), shape.getFont(), shape.getRotation(), shape.getFontSize(), shape.getAlign(), shape.getFontStyle(), shape.getFontColor());
	}
}
