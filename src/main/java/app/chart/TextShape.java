/*
 * Draws a shape made of a rectangle, a straight line and text. The constructor mirrors or rotates
 * the canvas for orientations 2, 3 and 4. drawAll fills the rectangle, draws the line and then
 * calls drawBody, which places the text in the same rectangle. Both drawing methods compute the
 * line ends from four adjustment values or fixed defaults, then shift the rectangle right and down
 * by however far the line sticks out.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class TextShape extends ShapeRenderer4

{

	// --------------------------------------------------------------------

	public TextShape( Canvas3 parent, float ix, float iy, ShapeStyle shape ) throws Exception

	{

		super( parent, ix, iy, shape );

		Matrix trans = null;

		switch ( this.shape.orientation )

		{

			case 2: // mirror vertically

				// Flips about the horizontal midline, so y maps to frame height minus y.
				trans = new Matrix( 1, 0, 0, -1, 0, this.shape.getFrame().getHeight() );

				break;

			case 3: // rotate by 180 degrees

				// Both axes are negated and shifted back by the frame size, so the point (0,0)
				// lands at (width,height).
				trans = new Matrix( -1, 0, 0, -1, this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight() );

				break;

			case 4: // mirror horizontally

				trans = new Matrix( -1, 0, 0, 1, this.shape.getFrame().getWidth(), 0 );

				break;

			default:

				break;

		}

		// The canvas state is saved before the transform is applied.
		if ( trans != null )

		{

			canvas.save();

			canvas.transform( trans );

		}

	}

	// --------------------------------------------------------------------

	@Override

	public void drawBody() throws Exception

	{

		float x = shape.getX();

		float y = shape.getY();

		float width = shape.getWidth();

		float height = shape.getHeight();

		float x1 = 0, y1 = 0, x2 = 0, y2 = 0;

		if ( shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0 )

		{

			// Adjustments are fractions in units of 1/100000; indices 0 and 2 scale by height, and
			// 1 and 3 scale by width. For example, 50000 on a height of 40 gives x1 = 20. A
			// non-empty list must hold at least four values.
			x1 = DataUtil.toFloat( shape.getAdjustments().values.get( 0 ) ) / 100000f * shape.getHeight();

			y1 = DataUtil.toFloat( shape.getAdjustments().values.get( 1 ) ) / 100000f * shape.getWidth();

			x2 = DataUtil.toFloat( shape.getAdjustments().values.get( 2 ) ) / 100000f * shape.getHeight();

			y2 = DataUtil.toFloat( shape.getAdjustments().values.get( 3 ) ) / 100000f * shape.getWidth();

		}

		else

		{

			// With height 160 and width 120, the defaults give x1 = 30, y1 ≈ -10, x2 = 180 and y2
			// ≈ -46.
			x1 = shape.getHeight() * 3 / 16f;

			y1 = shape.getWidth() * -0.08333f;

			x2 = shape.getHeight() * 1.125f;

			y2 = shape.getWidth() * -0.38333f;

		}

		float yMin = y1 > y2 ? y2 : y1;

		float yMax = y1 < y2 ? y2 : y1;

		float xMin = x1 > x2 ? x2 : x1;

		float xMax = x1 < x2 ? x2 : x1;

		// The offsets measure how far the line leaves the box. With the defaults above, yMin = -46
		// gives dx1 = 46, and xMax = 180 exceeds the height of 160, giving dy1 = 20.
		float dx1 = yMin < 0 ? -yMin : 0;

		float dx2 = yMax > width ? yMax - width : 0;

		float dy1 = xMax > height ? xMax - height : 0;

		float dy2 = xMin < 0 ? -xMin : 0;

		dx1 = shape.isFlipHorizontal() ? dx2 : dx1;

		// Without a vertical flip, the overrun above the top (dy2) is used instead of the one
		// below the bottom.
		dy1 = shape.isFlipVertical() ? dy1 : dy2;

		Bounds r = new Bounds( x + dx1, y + dy1, width, height );

		if ( !shape.getLine().isNone() )

			r.translate( -( shape.getLine().getThickness() / 2f ), -( shape.getLine().getThickness() / 2f ) );

		float inset = ShapeFactory2.getTextInset( shape.getFont() );

		// Alignments 7 and 9 move the left edge in by the font inset, while 0 and 8 trim the same
		// amount from the width.
		if ( shape.getTextAlignment() == 7 )

			r.setX( r.getX() + inset );

		else if ( shape.getTextAlignment() == 9 )

			r.setX( r.getX() + inset );

		else if ( shape.getTextAlignment() == 0 )

			r.setWidth( r.getWidth() - inset );

		else if ( shape.getTextAlignment() == 8 )

			r.setWidth( r.getWidth() - inset );

		// A text made of a single newline draws nothing.
		if ( shape.getText().equals( "\n" ) )

			return;

		ShapeFactory2.drawText( canvas, shape, r, shape.getText(), shape.getTextFormat(), shape.getFont(), shape.getFontColor(), shape.getTextAlignment(), shape.getWrapMode(), shape.getTextRotation() );

	}

	// --------------------------------------------------------------------

	@Override

	public void drawAll() throws Exception

	{

		Path boundary = new Path();

		BrushPaint brush = null;

		FillShape fill = null;

		float x1 = 0, y1 = 0, x2 = 0, y2 = 0;

		float x = shape.getX();

		float y = shape.getY();

		float width = shape.getWidth();

		float height = shape.getHeight();

		if ( shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0 )

		{

			x1 = DataUtil.toFloat( shape.getAdjustments().values.get( 0 ) ) / 100000f * shape.getHeight();

			y1 = DataUtil.toFloat( shape.getAdjustments().values.get( 1 ) ) / 100000f * shape.getWidth();

			x2 = DataUtil.toFloat( shape.getAdjustments().values.get( 2 ) ) / 100000f * shape.getHeight();

			y2 = DataUtil.toFloat( shape.getAdjustments().values.get( 3 ) ) / 100000f * shape.getWidth();

		}

		else

		{

			x1 = shape.getHeight() * 3 / 16f;

			y1 = -0.08333f * shape.getWidth();

			x2 = 1.125f * shape.getHeight();

			y2 = shape.getWidth() * -0.38333f;

		}

		float yMin = y1 > y2 ? y2 : y1;

		float yMax = y1 < y2 ? y2 : y1;

		float xMin = x1 > x2 ? x2 : x1;

		float xMax = x1 < x2 ? x2 : x1;

		float dx1 = yMin < 0 ? -yMin : 0;

		float dx2 = yMax > width ? yMax - width : 0;

		float dy1 = xMax > height ? xMax - height : 0;

		float dy2 = xMin < 0 ? -xMin : 0;

		// Flipping mirrors the line ends inside the box and changes which overrun offset applies,
		// matching the choice drawBody makes.
		if ( shape.isFlipHorizontal() )

		{

			y1 = -y1 + width;

			y2 = -y2 + width;

			dx1 = dx2;

		}

		if ( shape.isFlipVertical() )

		{

			x1 = -x1 + height;

			x2 = -x2 + height;

		}

		else

		{

			dy1 = dy2;

		}

		Bounds r = new Bounds( x + dx1, y + dy1, width, height );

		brush = ShapeFactory2.createStroke( shape.getLine() );

		Path pe = new Path();

		pe.addRect( r );

		fill = ShapeFactory2.createFill( shape.getFill(), pe );

		if ( !shape.getFill().isNone() )

		{

			boundary.addRect( r );

			canvas.fill( fill, boundary );

		}

		// Here the y values act as horizontal offsets and the x values as vertical ones, each
		// shifted by the box origin and its overrun.
		canvas.drawLine( brush, y1 + x + dx1, x1 + y + dy1, x + y2 + dx1, y + x2 + dy1 );

		drawBody();

	}

}
