/*
 * Draws a rectangle with two vertical bars one eighth of the width in from each side, and keeps
 * the body between those bars. drawAll saves the canvas state, fills and strokes the outline
 * unless the fill or line is hidden, draws the bars with the same stroke, hands over to the
 * inherited body drawing and restores the state. drawElement narrows any bounds with shrinkRect
 * before the inherited code draws into them.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class InsetShape extends ShapeRenderer4
{
    public InsetShape(final Canvas3 canvas, final float x, final float y, final ShapeStyle shape) throws Exception {
        super(canvas, x, y, shape);
    }
    
    @Override
    public void drawElement(final Bounds bounds) throws Exception {
        // The inherited code only ever sees the narrowed bounds, so elements stay clear of the
        // bars.
        super.drawElement(this.shrinkRect(bounds));
    }
    
    @Override
    public void drawAll() throws Exception {
        final float originX = this.originX;
        final float originY = this.originY;
        final float width = this.shape.getSize().getWidth();
        final float height = this.shape.getSize().getHeight();
        final Bounds bounds = new Bounds(originX, originY, width, height);
        // Restored after the body is drawn, so the flag set next does not outlast this shape.
        final GraphicsState state = this.canvas.saveState();
        this.canvas.setFlag(4, true);
        final Path path = new Path();
        path.addRect(bounds);
        final FillShape fill = ShapeFactory2.createFill(this.shape.getFill(), path);
        final BrushPaint stroke = ShapeFactory2.createStroke(this.shape.getLine());
        if (!this.shape.getFill().isHidden()) {
            this.canvas.fillRect(fill, bounds);
        }
        // The bars belong to the line, so hiding the line hides them too.
        if (!this.shape.getLine().isHidden()) {
            this.canvas.strokeRect(stroke, originX, originY, width, height);
            // vertical bars one eighth of the width in from each side
            this.canvas.drawLine(stroke, originX + width / 8.0f, originY, originX + width / 8.0f, originY + height);
            this.canvas.drawLine(stroke, originX + 7.0f * width / 8.0f, originY, originX + 7.0f * width / 8.0f, originY + height);
        }
        super.drawBody();
        this.canvas.restoreState(state);
    }
    
    // area between the two vertical bars
    public final Bounds shrinkRect(final Bounds bounds) {
        // E.g. bounds at x 0 and width 80 become x 10 and width 60, with height unchanged.
        return new Bounds(bounds.getX() + bounds.getWidth() / 8.0f, bounds.getY(), 3.0f * bounds.getWidth() / 4.0f, bounds.getHeight());
    }
}
