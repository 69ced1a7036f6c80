/*
 * Draws a shape made of a rectangular shaft and a triangular pointed head, sized by up to two
 * adjust values divided by 100000. buildGeometry turns the box size and adjust values into a
 * closed seven-point path, with special paths for a zero-thickness shaft and for a head as wide as
 * the box. drawAll builds that path once for the fill and once for the outline, then draws the
 * comment text and body inside a saved canvas state. clampBounds repeats the same arithmetic to
 * report the shaft area instead of drawing.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class ShapeDrawer2 extends ShapeRenderer4
{
    public ShapeDrawer2(Canvas3 canvas, float x, float y, ShapeStyle shape) throws Exception
    {
        super(canvas, x, y, shape);
    }

    /**
     * Returns the path for the shape inside bounds, or null when isfill is set and the shape
     * encloses no area. h is the shaft thickness and w the shaft length, so the head takes the
     * remaining width.
     */
    public static Path buildGeometry(ShapeStyle shape, Bounds bounds, boolean isfill)
    {
        Point[] p = new Point[7];

        Path gp = new Path();

        float h;
        float w;

        // When the box is at least as tall as wide, k is 100000 and the head is width * adj /
        // 100000; otherwise k is scaled by width/height, so the head is height * adj / 100000,
        // i.e. the shorter side times the second adjust value.
        float ratio = bounds.getWidth() / bounds.getHeight();

        if (shape.getAdjust() != null)
        {
            if (shape.getAdjust().values.size() > 0){

                // The first adjust value sets the shaft thickness as a fraction of the height; the
                // second, defaulting to 50000, sets the head length.
                h = bounds.getHeight() * DataUtil.toFloat(shape.getAdjust().values.get(0)) / 100000;
                float k = ((bounds.getWidth() < bounds.getHeight())? 1 : ratio) * 100000;
                w = bounds.getWidth() * (1 - (shape.getAdjust().values.size() > 1 ? DataUtil.toFloat(shape.getAdjust().values.get(1)) : 50000f) / k);
            }
            else
            {
                h = bounds.getHeight() * 0.5f;
                float k = ((bounds.getWidth() < bounds.getHeight())? 1 : ratio) * 100000;
                w = bounds.getWidth() * (1 - 50000f / k);
            }
        }
        else
        {
            // With no adjust values both default to half: a 200x100 box gives h = 50, k = 200000
            // and w = 200 * (1 - 0.25) = 150, so the head is 50 wide.
            h = bounds.getHeight() * 0.5f;
            float k = ((bounds.getWidth() < bounds.getHeight())? 1 : ratio) * 100000;
            w = bounds.getWidth() * (1 - 50000f / k);
        }

        // A zero shaft with no head encloses nothing, so fills get null. The outline is three open
        // segments: left midpoint to right midpoint, the whole right edge, and right midpoint to
        // bottom-right corner.
        if (h <= 0 && w == bounds.getWidth())
        {
            if (isfill) return null;

            p[0] = new Point(bounds.getX(), bounds.getHeight() / 2 + bounds.getY()); // start
            p[1] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY()); // 1-st point
            p[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2 + bounds.getY()); // 2-nd point
            p[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY()); // 3-rd point

            gp.addSegment(p[0], p[2]);
            gp.addSegment(p[1], p[3]);
            gp.addSegment(p[2], p[3]);

            return gp;
        }

        // When the head needs the whole width or more, the shaft vanishes and the triangle from
        // the left corners to the right midpoint serves for both fill and outline.
        if (w <= 0)
        {
            p[0] = new Point(bounds.getX(), bounds.getY());
            p[1] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2 + bounds.getY());
            p[2] = new Point(bounds.getX(), bounds.getHeight() + bounds.getY());

            gp.addSegment(p[0], p[1]);
            gp.addSegment(p[1], p[2]);
            gp.addSegment(p[2], p[0]);
            
            return gp;
        }


        // Types 1 and 2 give the same layout with the tip at the right edge; types 3 and 4 give
        // the same layout with the tip at the left edge.
        switch (shape.shapeType)
        {

            case 1:

                // For the 200x100 example at origin 0,0 this gives p0 (0,25), p1 (150,25), p2
                // (150,0), p3 (200,50), p4 (150,100), p5 (150,75) and p6 (0,75); the shaft is
                // centred with (height - h) / 2 above it.
                p[0] = new Point(bounds.getX(), (bounds.getHeight() - h) / 2 + bounds.getY()); // start
                p[1] = new Point(bounds.getX() + w, (bounds.getHeight() - h) / 2 + bounds.getY()); // 1-st point
                p[2] = new Point(bounds.getX() + w, bounds.getY()); // 2-nd point
                p[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2 + bounds.getY()); //3-d point
                p[4] = new Point(bounds.getX() + w, bounds.getHeight() + bounds.getY()); // 4th point
                p[5] = new Point(w + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - h) / 2 + bounds.getY()); // 5th point
                p[6] = new Point(bounds.getX(), bounds.getHeight() - (bounds.getHeight() - h) / 2 + bounds.getY()); // 6th point

                break;

            case 2:

                p[0] = new Point(bounds.getX(), (bounds.getHeight() - h) / 2 + bounds.getY()); // start
                p[1] = new Point(bounds.getX() + w, (bounds.getHeight() - h) / 2 + bounds.getY()); // 1-st point
                p[2] = new Point(bounds.getX() + w, bounds.getY()); // 2-nd point
                p[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2 + bounds.getY()); //3-d point
                p[4] = new Point(bounds.getX() + w, bounds.getHeight() + bounds.getY()); // 4th point
                p[5] = new Point(w + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - h) / 2 + bounds.getY()); // 5th point
                p[6] = new Point(bounds.getX(), bounds.getHeight() - (bounds.getHeight() - h) / 2 + bounds.getY()); // 6th point

                break;

            case 3:

                // Mirror of case 1: the tip p0 sits at the left midpoint, the head's back edge is
                // at x + width - w, and the shaft runs from there to the right edge.
                p[0] = new Point(bounds.getX(), bounds.getHeight() / 2 + bounds.getY()); // start
                p[1] = new Point(bounds.getWidth() - w + bounds.getX(), bounds.getY()); // 1-st point
                p[2] = new Point(bounds.getWidth() - w + bounds.getX(), (bounds.getHeight() - h) / 2 + bounds.getY()); // 2-nd point
                p[3] = new Point(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - h) / 2 + bounds.getY()); //3-d point
                p[4] = new Point(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - h) / 2 + h + bounds.getY()); // 4th point
                p[5] = new Point(bounds.getWidth() - w + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - h) / 2 + bounds.getY()); // 5th point
                p[6] = new Point(bounds.getWidth() - w + bounds.getX(), bounds.getHeight() + bounds.getY()); // 6th point

                break;

            case 4:

                p[0] = new Point(bounds.getX(), bounds.getHeight() / 2 + bounds.getY()); // start
                p[1] = new Point(bounds.getWidth() - w + bounds.getX(), bounds.getY()); // 1-st point
                p[2] = new Point(bounds.getWidth() - w + bounds.getX(), (bounds.getHeight() - h) / 2 + bounds.getY()); // 2-nd point
                p[3] = new Point(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - h) / 2 + bounds.getY()); //3-d point
                p[4] = new Point(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - h) / 2 + h + bounds.getY()); // 4th point
                p[5] = new Point(bounds.getWidth() - w + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - h) / 2 + bounds.getY()); // 5th point
                p[6] = new Point(bounds.getWidth() - w + bounds.getX(), bounds.getHeight() + bounds.getY()); // 6th point

                break;
        }

        // Joining the seven points in order and closing the path gives one polygon, used for both
        // fill and outline.
        gp.addSegment(p[0], p[1]);
        gp.addSegment(p[1], p[2]);
        gp.addSegment(p[2], p[3]);
        gp.addSegment(p[3], p[4]);
        gp.addSegment(p[4], p[5]);
        gp.addSegment(p[5], p[6]);
        gp.addSegment(p[6], p[0]);
        gp.close();

        return gp;
    }

    /**
     * Repeats buildGeometry's h and w arithmetic on a box at left, top with the shape's size, and
     * writes the result into clamp. Only type 1 changes clamp; other types return it as passed in.
     */
    @Override
    public Bounds clampBounds(Bounds clamp)
	{
        Bounds clipbounds = new Bounds(left, top, shape.getBounds().getWidth(), shape.getBounds().getHeight());

        Point[] p = new Point[7];

        float h;
        float w;

        float ratio = clipbounds.getWidth() / clipbounds.getHeight();

        if (shape.getAdjust() != null)
        {
            if (shape.getAdjust().values.size() > 0){

                h = clipbounds.getHeight() * DataUtil.toFloat(shape.getAdjust().values.get(0)) / 100000;
                float k = ((clipbounds.getWidth() < clipbounds.getHeight())? 1 : ratio) * 100000;
                w = clipbounds.getWidth() * (1 - (shape.getAdjust().values.size() > 1 ? DataUtil.toFloat(shape.getAdjust().values.get(1)) : 50000f) / k);
            }
            else
            {
                h = clipbounds.getHeight() * 0.5f;
                float k = ((clipbounds.getWidth() < clipbounds.getHeight())? 1 : ratio) * 100000;
                w = clipbounds.getWidth() * (1 - 50000f / k);
            }
        }
        else
        {
            h = clipbounds.getHeight() * 0.5f;
            float k = ((clipbounds.getWidth() < clipbounds.getHeight())? 1 : ratio) * 100000;
            w = clipbounds.getWidth() * (1 - 50000f / k);
        }

        // Both checks give an empty Bounds only when h <= 0; a full-width head with a positive
        // shaft falls through to the switch.
        if (h <= 0 && w == clipbounds.getWidth())
		    return Bounds.empty();
		
		if (h <= 0 && w <= 0)
			return Bounds.empty();

		switch (shape.shapeType)
        {

            case 1:

                p[0] = new Point(clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // start
                p[1] = new Point(clipbounds.getX() + w, (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 1-st point
                p[2] = new Point(clipbounds.getX() + w, clipbounds.getY()); // 2-nd point
                p[3] = new Point(clipbounds.getWidth() + clipbounds.getX(), clipbounds.getHeight() / 2 + clipbounds.getY()); //3-d point

                // b is how far right of the head's back edge the head's upper slope crosses the
                // shaft's top line; in the example, (25 - 0) * (200 - 150) / (50 - 0) = 25.
                float b = (p[1].getY() - p[2].getY()) *
                        (p[3].getX() - p[1].getX()) / (p[3].getY() - p[2].getY());

                p[4] = new Point(clipbounds.getX() + w, clipbounds.getHeight() + clipbounds.getY()); // 4th point
                p[5] = new Point(w + clipbounds.getX(), clipbounds.getHeight() - (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 5th point
                p[6] = new Point(clipbounds.getX(), clipbounds.getHeight() - (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 6th point
                float va = b;
                // clamp becomes the shaft extended to that crossing: x 0, y 25, width 150 + 25 =
                // 175, height 75 - 25 = 50 in the example.
                clamp.setX(p[0].getX());
                clamp.setY(p[0].getY());
                clamp.setWidth(p[1].getX() - p[0].getX() + va);
                clamp.setHeight(p[6].getY() - p[0].getY());

                break;

            case 2:

                p[0] = new Point(clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // start
                p[1] = new Point(clipbounds.getX() + w, (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 1-st point
                p[2] = new Point(clipbounds.getX() + w, clipbounds.getY()); // 2-nd point
                p[3] = new Point(clipbounds.getWidth() + clipbounds.getX(), clipbounds.getHeight() / 2 + clipbounds.getY()); //3-d point
                p[4] = new Point(clipbounds.getX() + w, clipbounds.getHeight() + clipbounds.getY()); // 4th point
                p[5] = new Point(w + clipbounds.getX(), clipbounds.getHeight() - (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 5th point
                p[6] = new Point(clipbounds.getX(), clipbounds.getHeight() - (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 6th point

                break;

            case 3:

                p[0] = new Point(clipbounds.getX(), clipbounds.getHeight() / 2 + clipbounds.getY()); // start
                p[1] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), clipbounds.getY()); // 1-st point
                p[2] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 2-nd point
                p[3] = new Point(clipbounds.getWidth() + clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); //3-d point
                p[4] = new Point(clipbounds.getWidth() + clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + h + clipbounds.getY()); // 4th point
                p[5] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), clipbounds.getHeight() - (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 5th point
                p[6] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), clipbounds.getHeight() + clipbounds.getY()); // 6th point

                break;

            case 4:

                p[0] = new Point(clipbounds.getX(), clipbounds.getHeight() / 2 + clipbounds.getY()); // start
                p[1] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), clipbounds.getY()); // 1-st point
                p[2] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 2-nd point
                p[3] = new Point(clipbounds.getWidth() + clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); //3-d point
                p[4] = new Point(clipbounds.getWidth() + clipbounds.getX(), (clipbounds.getHeight() - h) / 2 + h + clipbounds.getY()); // 4th point
                p[5] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), clipbounds.getHeight() - (clipbounds.getHeight() - h) / 2 + clipbounds.getY()); // 5th point
                p[6] = new Point(clipbounds.getWidth() - w + clipbounds.getX(), clipbounds.getHeight() + clipbounds.getY()); // 6th point

                break;
        }
        
        
		return clamp;
	}

    @Override
    public void drawAll() throws Exception
    {
        // The geometry is rebuilt for the fill and for the outline, and every canvas call here
        // sits between save and the closing restore.
        Bounds clipbounds = new Bounds(left, top, shape.getBounds().getWidth(), shape.getBounds().getHeight());

		GraphicsState m = canvas.save();
		
        canvas.setFlag(4, true);

        // first fill shape 
        if (!shape.getFill().isNoFill())
        {
            // Because isfill is true, the no-area case returns null and nothing is filled.
            Path gp = buildGeometry(shape, clipbounds, true);

            if (gp != null){

                // isgradient holds only for a visible fill whose gradient has no stops but does
                // have a visible line.
                boolean isgradient = !shape.getFill().isNoFill();
                isgradient = isgradient && (shape.getFill().getGradient().getStopCount() == 0);
                isgradient = isgradient && !shape.getFill().getGradient().getLine().isNoLine();

                float lineWidth = shape.getFill().getGradient().getLine().getWidth();

                // The line width is narrowed by the shape's inset only while the brush is created
                // and used. It is then set back from lineWidth, so the stored fill keeps its width
                // for the next draw.
                if (this.painted && isgradient)
                    shape.getFill().getGradient().getLine().setWidth(shape.getFill().getGradient().getLine().getWidth() - this.shape.getInset());

                FillShape fbrush = ShapeFactory2.createFill(shape.getFill(), gp);

                // then fill shape //
                canvas.fillShape(fbrush, gp);

                if (this.painted && isgradient)
                    shape.getFill().getGradient().getLine().setWidth(lineWidth);
            }
        }

        if (!shape.getOutline().isNoLine()) // border
        {
            // Because isfill is false, the no-area case still yields its open segments, so the
            // outline is drawn.
            Path g = buildGeometry(shape, clipbounds, false);

            BrushPaint pbrush = ShapeFactory2.createPaint(shape.getOutline());

            canvas.fillBrush(pbrush, g);
        }
		
		// shape.comment is read without a null check, so it must be set before drawing.
		CommentText ct = shape.comment.getCommentText();
        
		// draw text
        if (ct != null && ct.getText() != null && shape.showText)
		{
            canvas.drawText(shape.getBounds(), ct.getText());
		}
		// drawBody runs after the text and before restore, so it draws under the same saved state.
		drawBody();

		canvas.restore(m);
		
    }
}
