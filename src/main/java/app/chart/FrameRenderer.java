/*
 * Paints a rectangular frame: fill first, then outline, then comment text, followed by the
 * inherited body. The fill angle and the line's head and tail styles are changed only while
 * painting and are put back afterwards, so the shape's style is the same once paintFrame returns.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Rect;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class FrameRenderer extends ShapeRenderer4
{
    public FrameRenderer(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception
    {
        super(canvas, left, top, shape);
    }

    @Override
    public Path createShape(Bounds bounds)
    {
        Path path = new Path();
        path.addRect(bounds);
        return path;
    }

    public final void paintFrame(Canvas3 target, ShapeStyle style) throws Exception
    {
        float angle;
        boolean rotated;

        // The fill angle is saved before it may be negated for a flip and restored after drawing,
        // so repeated paints do not flip it again.
        if(!style.getFill().isEmpty())
        {
            Bounds bounds = style.getBounds();
            style.setPath(this.createShape(bounds));
            this.drawArrow(target, this.left, this.top, bounds.getWidth(), bounds.getHeight());
            FillFormat2 format = style.getFill().getStyle().getFormat();
            angle = format.getAngle();
            rotated = this.adjustRotation(style);

            // A single flip mirrors the fill angle.
            if(!rotated)
            {
                // Flipped in both directions leaves unflipped true and the angle as it is; 45°
                // becomes -45° only with exactly one flip.
                boolean unflipped = !(style.isFlippedX() ^ style.isFlippedY());
                format.setAngle(unflipped?angle:-angle);
            }

            this.drawFallback(target, this.left, this.top, bounds.getWidth(), bounds.getHeight());
            format.setAngle(angle);
        }

        if(!style.getLine().isEmpty())
        {
            int headStyle = style.getLine().getHeadStyle();
            int tailStyle = style.getLine().getTailStyle();
            // Head and tail styles are set to 0 while the stroke is built and restored right after
            // drawing.
            style.getLine().setHeadStyle(0);
            style.getLine().setTailStyle(0);
            BrushPaint stroke = ShapeFactory2.createStroke(style.getLine());

            // Lines up to 1 unit wide go through an integer Rect whose coordinates are truncated,
            // so x 10.7 becomes 10; wider lines keep float coordinates.
            if(style.getLine().getWidth() <= 1.0F)
            {
                Rect rect = new Rect((int) style.getX(), (int) style.getY(), (int) style.getWidth(), (int) style.getHeight());
                target.strokeRect(stroke, rect);
            } else {
                target.strokeFrame(stroke, style.getX(), style.getY(), style.getWidth(), style.getHeight());
            }

            style.getLine().setHeadStyle(headStyle);
            style.getLine().setTailStyle(tailStyle);
        }

        CommentText comment = style.owner.getComment();

        // Comment text is drawn only when the owner has a comment with text and commentVisible is
        // set.
        if(comment != null && comment.getText() != null && style.commentVisible)
        {
            target.drawComment(style.getBounds(), comment.getText());
        }
    }

    @Override
    public void drawAll() throws Exception
    {
        this.paintFrame(this.canvas, this.shape);
        this.drawBody();
    }
}
