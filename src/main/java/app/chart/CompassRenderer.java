/*
 * Draws a shape whose outline comes from a fixed formula table evaluated by Stage, with the text
 * placed in a box inside it. The constructor may install a mirroring transform on the canvas,
 * chosen by direction. drawAll evaluates the table with the two adjustment values, fills every
 * resulting path except the last, strokes all of them, and calls drawBody for the text. drawAll
 * saves the canvas state and restores it on both of its return paths. The constructor's transform
 * is set before that bracket, so drawAll's restore does not cover it.
 */
package app.chart;

import app.chart.drawing.BrushPaint;
import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;

public class CompassRenderer extends ShapeRenderer4 {

    public CompassRenderer(final Canvas3 graphicsCanvas, final float left, final float top, final ShapeStyle shape) throws Exception {
        super(graphicsCanvas, left, top, shape);
        // Mirror the drawing for directions 2 to 4
        Matrix transform = null;
        // Each matrix negates one or both axes and shifts by the frame's width or height, so the
        // figure lands back on the same frame. Direction 2 flips top to bottom, 3 flips both ways,
        // and 4 flips left to right.
        switch (this.shape.direction) {
            case 2: {
                transform = new Matrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.shape.getFrame().getHeight());
                break;
            }
            case 3: {
                transform = new Matrix(-1.0f, 0.0f, 0.0f, -1.0f, this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight());
                break;
            }
            case 4: {
                transform = new Matrix(-1.0f, 0.0f, 0.0f, 1.0f, this.shape.getFrame().getWidth(), 0.0f);
                break;
            }
            // Any other direction returns before resetTransform, leaving the canvas transform
            // untouched.
            default: {
                return;
            }
        }
        // Resetting first makes the mirror replace, rather than compound with, whatever transform
        // the canvas already carried.
        this.canvas.resetTransform();
        this.canvas.applyMatrix(transform);
    }

    @Override
    public void drawBody() throws Exception {
        // The text box starts 16% in from the left and 23% down from the top, and spans 60% of
        // each dimension. For 100 by 200 bounds at the origin that is x 16, y 46, 60 wide and 120
        // tall.
        Bounds textBounds = new Bounds(this.shape.getBounds().getX() + this.shape.getBounds().getWidth() * 0.16f, this.shape.getBounds().getY() + this.shape.getBounds().getHeight() * 0.23f, this.shape.getBounds().getWidth() * 0.6f, this.shape.getBounds().getHeight() * 0.6f);
        if (!this.shape.getBorder().isNone()) {
            // With a border, the box moves up and left by half the border width.
            textBounds.offset(-this.shape.getBorder().getWidth() / 2.0f, -this.shape.getBorder().getWidth() / 2.0f);
        }
        // margin is the font height. Alignments 7 and 9 shift the box right by it without
        // narrowing it, 0 and 8 narrow it by it, and other alignments leave it unchanged.
        final float margin = ShapeFactory2.fontHeight(this.shape.getFont());
        if (this.shape.getAlignment() == 7 || this.shape.getAlignment() == 9) {
            textBounds.setX(textBounds.getX() + margin);
        }
        else if (this.shape.getAlignment() == 0 || this.shape.getAlignment() == 8) {
            textBounds.setWidth(textBounds.getWidth() - margin);
        }
        // The shape's own offset is applied last, after the border and margin adjustments.
        textBounds.setX(textBounds.getX() + this.shape.getOffset().getX());
        textBounds.setY(textBounds.getY() + this.shape.getOffset().getY());
        // Text that is exactly one newline is not drawn at all.
        if (this.shape.getText().equals("\n")) {
            return;
        }
        ShapeFactory2.drawText(this.canvas, this.shape, textBounds, this.shape.getText(), this.shape.getTextAlign(), this.shape.getFont(), this.shape.getFontSize(), this.shape.getAlignment(), this.shape.getColor(), this.shape.getPadding());
    }

    @Override
    public void drawAll() throws Exception {
        // These defaults are used when the shape has no adjustments: -20833 for the first point
        // and 62500 for the second. Each is replaced only when the list holds that many entries.
        long num = 62500L;
        long adj1val = -20833L;
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().items.size() > 0) {
            adj1val = DataUtil.toLong(this.shape.getAdjustments().items.get(0));
            if (this.shape.getAdjustments().items.size() > 1) {
                num = DataUtil.toLong(this.shape.getAdjustments().items.get(1));
            }
        }
        // The two adjustment values become the table's two points; the segments, curves and bounds
        // are the same for every shape, so only those two values vary per shape.
        final Stage eng = new Stage(new ShapePoint[] { new ShapePoint("", adj1val), new ShapePoint("", num) }, new ShapeSegment[] { new ShapeSegment("dxPos", (byte)0, -27273042329602L, 27273042316901L, 100000L, false), new ShapeSegment("dyPos", (byte)0, -27273042329603L, 27273042316902L, 100000L, false), new ShapeSegment("xPos", (byte)1, -27273042329606L, -27273042329612L, 0L, false), new ShapeSegment("yPos", (byte)1, -27273042329607L, -27273042329613L, 0L, false), new ShapeSegment("", (byte)6, -27273042329655L, -27273042329612L, -27273042329613L, false), new ShapeSegment("", (byte)12, -27273042329656L, -27273042329612L, -27273042329613L, false), new ShapeSegment("", (byte)6, -27273042329656L, -27273042329616L, -27273042329617L, false), new ShapeSegment("", (byte)12, -27273042329655L, -27273042329616L, -27273042329617L, false), new ShapeSegment("", (byte)1, -27273042329606L, -27273042329618L, 0L, false), new ShapeSegment("", (byte)1, -27273042329607L, -27273042329619L, 0L, false), new ShapeSegment("", (byte)1, -27273042329620L, 0L, -27273042329614L, false), new ShapeSegment("", (byte)1, -27273042329621L, 0L, -27273042329615L, false), new ShapeSegment("", (byte)10, -27273042329622L, -27273042329623L, 0L, false), new ShapeSegment("", (byte)0, -27273042329604L, 6600L, 21600L, false), new ShapeSegment("", (byte)1, -27273042329624L, 0L, -27273042329625L, false), new ShapeSegment("", (byte)0, -27273042329626L, 1L, 3L, false), new ShapeSegment("", (byte)0, -27273042329604L, 1800L, 21600L, false), new ShapeSegment("", (byte)1, -27273042329627L, -27273042329628L, 0L, false), new ShapeSegment("", (byte)0, -27273042329629L, -27273042329622L, -27273042329624L, false), new ShapeSegment("", (byte)0, -27273042329629L, -27273042329623L, -27273042329624L, false), new ShapeSegment("", (byte)1, -27273042329630L, -27273042329614L, 0L, false), new ShapeSegment("", (byte)1, -27273042329631L, -27273042329615L, 0L, false), new ShapeSegment("", (byte)0, -27273042329604L, 4800L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329627L, 2L, 1L, false), new ShapeSegment("", (byte)1, -27273042329634L, -27273042329635L, 0L, false), new ShapeSegment("", (byte)0, -27273042329636L, -27273042329622L, -27273042329624L, false), new ShapeSegment("", (byte)0, -27273042329636L, -27273042329623L, -27273042329624L, false), new ShapeSegment("", (byte)1, -27273042329637L, -27273042329614L, 0L, false), new ShapeSegment("", (byte)1, -27273042329638L, -27273042329615L, 0L, false), new ShapeSegment("", (byte)0, -27273042329604L, 1200L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329604L, 600L, 21600L, false), new ShapeSegment("", (byte)1, -27273042329614L, -27273042329642L, 0L, false), new ShapeSegment("", (byte)1, -27273042329632L, -27273042329641L, 0L, false), new ShapeSegment("", (byte)1, -27273042329639L, -27273042329628L, 0L, false), new ShapeSegment("", (byte)0, -27273042329602L, 2977L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329603L, 3262L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329602L, 17087L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329603L, 17337L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329602L, 67L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329603L, 21577L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329602L, 21582L, 21600L, false), new ShapeSegment("", (byte)0, -27273042329603L, 1235L, 21600L, false), new ShapeSegment("pang", (byte)5, -27273042329612L, -27273042329613L, 0L, false), new ShapeSegment("", (byte)0, -27273042329603L, 1L, 2L, true), new ShapeSegment("", (byte)0, -27273042329602L, 1L, 2L, true), new ShapeSegment("", (byte)0, -27273042329601L, 1L, 2L, true), new ShapeSegment("", (byte)0, -27273042329601L, 1L, 4L, true), new ShapeSegment("", (byte)0, -27273042329601L, 3L, 4L, true) }, new ShapeCurve[] { new ShapeCurve(-27273042329650L, -27273042329607L, -27273042329657L), new ShapeCurve(-27273042329606L, -27273042329651L, -27273042329658L), new ShapeCurve(-27273042329652L, -27273042329607L, 0L), new ShapeCurve(-27273042329606L, -27273042329653L, -27273042329659L), new ShapeCurve(-27273042329614L, -27273042329615L, -27273042329654L) }, new ShapeFill[0], new PathData[0], new ShapeBounds(-27273042329646L, -27273042329647L), new ShapeBounds(-27273042329648L, -27273042329649L));
        eng.setMode(0);
        // Unlike the text box, the outline is placed at originX/originY, with the size of the
        // shape's bounds.
        final float drawLeft = this.originX;
        final float drawTop = this.originY;
        final float maxX = this.shape.getBounds().getWidth();
        final float maxY = this.shape.getBounds().getHeight();
        final Bounds shapeBounds = new Bounds(drawLeft, drawTop, maxX, maxY);
        final GraphicsState save = this.canvas.saveState();
        this.canvas.setFlag(4, true);
        final BrushPaint p = ShapeFactory2.createBrush(this.shape.getBorder());
        final Path[] paths = eng.render(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
        final int numPathes = paths.length;
        // With no paths there is nothing to draw, so the saved state is restored before returning
        // so that the flag set above does not leak.
        if (numPathes == 0) {
            this.canvas.restoreState(save);
            return;
        }
        // The last path is stroked below but never filled. Each earlier path is filled when the
        // shape has a fill, each with a fill built for that path.
        for (int i = 0; i < numPathes - 1; ++i) {
            if (!this.shape.getFill().isNone()) {
                final FillShape fill = ShapeFactory2.createFillShape(this.shape.getFill(), paths[i]);
                this.canvas.drawShape(fill, paths[i]);
            }
        }
        // Strokes run after all fills, so no later fill paints over a border line.
        for (int i = 0; i < numPathes; ++i) {
            if (!this.shape.getBorder().isNone()) {
                this.canvas.drawPath(p, paths[i]);
            }
        }
        // drawBody is this class's override, so the text lands in the percentage box computed
        // there, on top of the outline.
        this.drawBody();
        this.canvas.restoreState(save);
    }
}
