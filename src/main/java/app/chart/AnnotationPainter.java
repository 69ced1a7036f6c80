/*
 * Positions and paints a callout model on a canvas. The constructor picks a transform matrix from
 * the model's shape type, its flip, mirror, reverse and pivot flags and its rotation, and applies
 * that matrix to the canvas once. paint() then fills the background when the fill isn't none,
 * strokes the outline when it isn't none, and draws the text through paintBounded. Every matrix
 * builder sets the shared transformed flag. paintBounded reads that flag to decide whether to turn
 * the text about its box centre by the angle from computeAngle. dispose() marks the painter
 * disposed and removes it from the RenderRegistry, and finalize calls dispose.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.RenderRegistry;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Offset;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class AnnotationPainter implements AxisProperties {
    public CalloutModel element;
    public Canvas3 canvas;
    /**
     * Top-left of the callout box in canvas coordinates; with the model's width and height it
     * gives the box and the rotation centre used by rotateAbout and the painting methods.
     */
    public float originX;
    public float originY;
    public boolean disposed = false;
    /**
     * Set by each matrix builder and by the inline rotation for the grouped shape types; stays
     * false when the constructor keeps the identity matrix, and then paintBounded draws the text
     * without any extra rotation.
     */
    public boolean transformed = false;
    /**
     * Extra degrees added to the model rotation in computeAngle's fallback branch; the constructor
     * sets it to 180 for shape type 53 when not reversed and for shape type 54 when reversed.
     */
    public float angle = 0;
    /**
     * Copies of the constructor's origin; the shown methods never change them.
     */
    public float startX;
    public float startY;

    /**
     * The matrix starts as identity, so a shape type whose branch builds nothing still passes an
     * identity to canvas.transform.
     */
    public AnnotationPainter(Canvas3 canvas, float x, float y, CalloutModel model) {
        this.canvas = canvas;
        element = model;
        originX = x;
        startX = originX = x;
        startY = originY = y;
        Matrix m = new Matrix();
        // pick the transform that fits the shape type
        switch (element.getShapeType()) {
            case 0:
                // When flipped, the flip-and-rotate matrix is used; otherwise a transform is built
                // only if mirrored, reversed or rotated, so with rotation 0 and neither flag the
                // identity remains and transformed stays false.
                if (element.flipped) {
                    m = computeRotation(element);
                } else if (element.isMirrored() || element.isReversed() || element.getRotation() != 0) {
                    m = computeTransform(element);
                }
                break;
            case 1:
                if (element.flipped) {
                    boolean mirrored = element.isMirrored();
                    m = computeRotation(element);
                    // keep the mirrored flag as it was
                    element.setMirrored(mirrored);
                } else if (element.getRotation() > 0 && !(element.getRotation() == 180 && element.isReversed())) {
                    // Pivoted models get a plain rotation about the box centre; otherwise
                    // computeRotatedTransform also handles vertical text.
                    if (element.flipped || element.pivoted) {
                        m = rotateAbout(element.getRotation());
                    } else {
                        m = computeRotatedTransform(element);
                    }
                }
                break;
            case 4:
                if (element.flipped) {
                    boolean mirrored = element.isMirrored();
                    m = computeRotation(element);
                    // keep the mirrored flag as it was
                    element.setMirrored(mirrored);
                } else if (element.getRotation() > 0) {
                    if (element.pivoted) {
                        m = rotateAbout(element.getRotation());
                    } else {
                        m = computeRotatedTransform(element);
                    }
                }
                break;
            case 13:
            case 20:
            case 32:
            case 87:
            case 136:
                // Same translate, rotate, translate-back sequence as rotateAbout, but it uses the
                // fallback bounds when the model bounds have zero width or height. Example:
                // fallback 20,30,100,50 gives centre (70,55).
                if (element.getRotation() != 0) {
                    Bounds bounds = new Bounds(originX, originY, element.getBounds().getWidth(), element.getBounds().getHeight());
                    if (element.getBounds().getHeight() == 0 || element.getBounds().getWidth() == 0) {
                        bounds = new Bounds(element.getFallbackBounds().getX(), element.getFallbackBounds().getY(), element.getFallbackBounds().getWidth(), element.getFallbackBounds().getHeight());
                    }
                    Point center = new Point(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
                    float cx = center.getX();
                    MathUtil.ensureFinite(cx);
                    float cy = center.getY();
                    MathUtil.ensureFinite(cy);
                    m.translate(cx, cy);
                    m.rotate(element.getRotation());
                    float backX = center.getX();
                    MathUtil.ensureFinite(backX);
                    float backY = center.getY();
                    MathUtil.ensureFinite(backY);
                    m.translate(-backX, -backY);

                    transformed = true;
                }
                break;
            case 53:
                // Reversed models rotate only by a positive stored rotation; otherwise the
                // rotation is always applied plus 180, e.g. stored 30 becomes 210 about the box
                // centre.
                if (element.isReversed()) {
                    if (element.getRotation() > 0) {
                        m = rotateAbout(element.getRotation());
                    }
                } else {
                    // The extra half turn is kept on the painter, so the model's stored rotation
                    // stays as it was.
                    angle = 180;
                    m = rotateAbout(element.getRotation() + 180);
                }
                break;
            case 54:
                // Mirror of type 53: here the non-reversed case rotates only by a positive
                // rotation, and the reversed case always adds the half turn.
                if (!element.isReversed()) {
                    if (element.getRotation() > 0) {
                        m = rotateAbout(element.getRotation());
                    }
                } else {
                    angle = 180;
                    m = rotateAbout(element.getRotation() + 180);
                }
                break;
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                // These types always get a matrix, even with no rotation, so transformed is always
                // set for them.
                if (element.flipped) {
                    m = computeRotation(element);
                } else {
                    m = computeTransform(element);
                }
                break;
            default:
                // Only a positive rotation builds a matrix; flipped or pivoted models get the
                // plain centre rotation.
                if (element.getRotation() > 0) {
                    if (!element.flipped && !element.pivoted) {
                        m = computeRotatedTransform(element);
                    } else {
                        m = rotateAbout(element.getRotation());
                    }
                }
        }
        // Applied once here, so everything paint() draws afterwards lands in this transformed
        // space.
        canvas.transform(m);
    }

    public Path createClipTransform(Bounds b) {
        Path t = new Path();

        return t;
    }


    /**
     * Rotates about the centre of the box whose top-left is the origin and whose size comes from
     * the model bounds, by translating to the centre, rotating and translating back. Example:
     * origin (10,20) and size 100x40 give centre (60,40).
     */
    public final Matrix rotateAbout(int rotationAngle) {
        Matrix m = new Matrix();
        Bounds bounds = new Bounds(originX, originY, element.getBounds().getWidth(), element.getBounds().getHeight());
        Point center = new Point(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
        float cx = center.getX();
        MathUtil.ensureFinite(cx);
        float cy = center.getY();
        MathUtil.ensureFinite(cy);
        m.translate(cx, cy);
        m.rotate(rotationAngle);
        float backX = center.getX();
        MathUtil.ensureFinite(backX);
        float backY = center.getY();
        MathUtil.ensureFinite(backY);
        m.translate(-backX, -backY);

        transformed = true;
        return m;
    }

    public Matrix computeRotation(CalloutModel di) {
        float cx;
        float cy;

        // Unflipped vertical text swaps the axes, taking the x centre from top and height and the
        // y centre from left and width.
        if (!di.flipped && di.isVerticalText()) {
            cx = di.getTop() + di.getHeight() / 2;
            cy = di.getLeft() + di.getWidth() / 2;
        } else {
            cx = di.getLeft() + di.getWidth() / 2;
            cy = di.getTop() + di.getHeight() / 2;
        }
        float sx = 1;
        float sy = 1;

        if (di.isMirrored()) {
            sx = -1;
        }

        if (di.isReversed()) {
            sy = -1;
        }

        float otx = 0;
        float oty = 0;

        // Scale −1 with offset 2c reflects about the centre: x maps to 2cx − x, so with cx = 50 a
        // point at 20 goes to 80 and the box stays in place.
        if (di.isMirrored()) {
            otx = 2 * cx;
            MathUtil.ensureFinite(otx);
        }

        if (di.isReversed()) {
            oty = 2 * cy;
            MathUtil.ensureFinite(oty);
        }

        Matrix m = new Matrix(sx, 0, 0, sy, otx, oty);

        // A single reflection reverses the turning direction, so the angle is negated when exactly
        // one of mirrored or reversed holds; when both hold, the two flips cancel and the sign is
        // kept.
        float rot = di.isMirrored() ^ di.isReversed() ? -(di.getRotation()) : di.getRotation();
        MathUtil.ensureFinite(cx);
        MathUtil.ensureFinite(cy);
        m.rotateAbout(rot, new Point(cx, cy));
        transformed = true;
        return m;
    }

    /**
     * Same flip-then-rotate construction as computeRotation. For vertical text the centre is that
     * of a height-by-width box at (0,0) plus one, e.g. width 100 and height 40 give (21,51). A
     * corrective shift follows.
     */
    public Matrix computeTransform(CalloutModel di) {
        float cx;
        float cy;

        if (di.isVerticalText()) {
            cx = di.getHeight() / 2 + 1;
            cy = di.getWidth() / 2 + 1;
        } else {
            cx = di.getLeft() + di.getWidth() / 2;
            cy = di.getTop() + di.getHeight() / 2;
        }
        float sx = di.isMirrored() ? -1 : 1;
        float sy = di.isReversed() ? -1 : 1;

        float otx = 0;
        float oty = 0;

        if (di.isMirrored()) {
            otx = 2 * cx;
            MathUtil.ensureFinite(otx);
        }

        if (di.isReversed()) {
            oty = 2 * cy;
            MathUtil.ensureFinite(oty);
        }

        Matrix m = new Matrix(sx, 0, 0, sy, otx, oty);

        float rot = di.isMirrored() ^ di.isReversed() ? -(di.getRotation()) : +(di.getRotation());

        MathUtil.ensureFinite(cx);
        MathUtil.ensureFinite(cy);
        m.rotateAbout(rot, new Point(cx, cy));

        // Vertical text is shifted by half the size difference, e.g. width 100 and height 40 give
        // dx = −30 and dy = +30. Flipped boxes at 90 and 270 also add the top and, respectively,
        // subtract or add the left.
        if (di.isVerticalText()) {
            float dx;
            float dy;
            if (di.flipped) {
                if (di.getRotation() == 90) {
                    dx = di.getTop() + (di.getHeight() / 2 - di.getWidth() / 2);
                    MathUtil.ensureFinite(dx);
                    dy = -di.getLeft() + (di.getWidth() / 2 - di.getHeight() / 2);
                } else if (di.getRotation() == 270) {
                    dx = di.getTop() + (di.getHeight() / 2 - di.getWidth() / 2);
                    MathUtil.ensureFinite(dx);
                    dy = +di.getLeft() + (di.getWidth() / 2 - di.getHeight() / 2);
                } else {
                    dx = di.getHeight() / 2 - di.getWidth() / 2;
                    MathUtil.ensureFinite(dx);
                    dy = +di.getWidth() / 2 - di.getHeight() / 2;
                }
            } else {
                dx = di.getHeight() / 2 - di.getWidth() / 2;
                MathUtil.ensureFinite(dx);
                dy = +di.getWidth() / 2 - di.getHeight() / 2;
            }

            MathUtil.ensureFinite(dy);
            m.translate(dx, dy);
        } else {
            // Horizontal text is moved to its left/top position only at 0 or 180 degrees; other
            // angles get no offset.
            if (di.getRotation() == 180 || di.getRotation() == 0) {
                float left = di.getLeft();
                MathUtil.ensureFinite(left);
                float top = di.getTop();
                MathUtil.ensureFinite(top);
                m.translate(left, top);
            }
        }
        transformed = true;
        return m;

    }

    /**
     * Fill, then outline, then text, so the outline is drawn over the fill and the text over both.
     */
    public void paint() throws Exception {
        Bounds bounds = new Bounds(originX, originY, element.getBounds().getWidth(), element.getBounds().getHeight());
        // paint the background
        if (!element.getFill().isNone()) {
            paintClipped(canvas, originX, originY, element.getBounds().getWidth(), element.getBounds().getHeight());
        }
        if (!element.getOutline().isNone()) {
            paintBorder(canvas, originX, originY, element.getBounds().getWidth(), element.getBounds().getHeight());
        }
        // paint the contents
        paintContent();

    }

    public void setDisposed(boolean disposed) {
        if (!this.disposed) {
            this.disposed = true;
        }
    }

    /**
     * The single-element arrays act as output parameters. For format id 4 or shape type 1, the
     * angle is the sheet shape's rotation times the flip signs: horizontal gives −1 on x, autosize
     * gives −1 on y. Each ancestor's rotation is then added with the signs accumulated so far.
     * Example: child 30 horizontal gives −30, and an unflipped parent of 10 adds −10 for −40.
     * Java's % keeps the sign, so −400 becomes −40.
     */
    public final void computeAngle(Matrix[] out_transform, double[] out_angle) {
        if (4 == element.sheetShape.getFormatId() || 1 == element.getShapeType()) {
            out_angle[0] = element.sheetShape.getRotationDegrees();

            float flipX = (element.sheetShape.isHorizontal()) ? -1 : 1;
            float flipY = element.sheetShape.isAutoSize() ? -1 : 1;

            out_angle[0] *= flipX * flipY;

            // add the rotation of every parent shape
            SheetShape shape = element.sheetShape;
            while (shape.isChildShape()) {
                shape = shape.getParent();

                flipX = (shape.isHorizontal()) ? -flipX : flipX;

                flipY = (shape.isAutoSize()) ? -flipY : flipY;

                out_angle[0] += (double) (flipX * flipY) * shape.getRotationDegrees();
            }

            out_angle[0] = (float) (out_angle[0] % 360);  // keep the angle within one full turn

            // The accumulated flip signs become a scale matrix, which paintBounded applies after
            // rotating; the fallback branch leaves the caller's matrix untouched.
            out_transform[0] = new Matrix(flipX, 0, 0, flipY, 0, 0);
        } else {
            // The model rotation plus any half turn stored by the constructor.
            out_angle[0] = element.getRotation() + angle;
        }
    }

    public void paintContent() throws Exception {
        // paintBounded adjusts the bounds it receives in place with translate and setters.
        paintBounded(element.getBounds());


    }

    /**
     * The fill shape is built from the model's fill for the path from createClipTransform and
     * drawn between save and restore, so the hint set here doesn't carry over to later drawing.
     */
    public void paintClipped(Canvas3 gc, float originX, float originY, float cx, float cy) throws Exception {

        Path t = createClipTransform(new Bounds(originX, originY, cx, cy));


        FillShape fill = PaintUtil.toFill(element.getFill(), t);

        GraphicsState state = gc.save();
        gc.setHint(4, true);
        gc.fill(fill, t);
        gc.restore(state);

    }

    public void paintBounded(Bounds bounds) throws Exception {
        // Text made of just a newline paints nothing.
        if (element.getText().equals("\n")) {
            return;
        }
        if (!element.getOutline().isNone()) {
            // With an outline the box moves up and left by half the line width, e.g. width 2
            // shifts by −1 on both axes.
            bounds.translate(-(element.getOutline().getLineWidth() / 2), -(element.getOutline().getLineWidth() / 2));
        }
        float pad = PaintUtil.toPixels(element.getTextFormat().getMargin());
        // For alignment 7 with a left padding that truncates to 0, the text margin converted to
        // pixels moves x right and narrows the width; for alignment 8 with zero right padding,
        // only the width shrinks.
        if ((element.getHorizontalAlign() == 7)) {
            if ((int) element.getPadding().getLeft() == 0) {
                bounds.setX(bounds.getX() + pad);
                bounds.setWidth(bounds.getWidth() - pad);
            }
        } else if (element.getHorizontalAlign() == 8) {
            if ((int) element.getPadding().getRight() == 0) {
                bounds.setWidth(bounds.getWidth() - pad);
            }
        }
        // Padding then shrinks each side, e.g. x 0, width 100 with left and right padding 5 become
        // x 5, width 90.
        bounds.setX(bounds.getX() + (float) element.getPadding().getLeft());
        bounds.setWidth(bounds.getWidth() - (float) (element.getPadding().getLeft() + element.getPadding().getRight()));
        bounds.setY(bounds.getY() + (float) element.getPadding().getTop());
        bounds.setHeight(bounds.getHeight() - (float) (element.getPadding().getTop() + element.getPadding().getBottom()));
        Bounds b = bounds;
        int lineHeight = element.getTextFormat().getLineHeight();
        // A box shorter than one line is grown to the line height and kept centred: height 10 with
        // line height 16 moves y up by 3 and sets height 16.
        if (bounds.getHeight() < lineHeight) {
            float hOffset = (lineHeight - bounds.getHeight()) / 2;
            b = new Bounds(bounds.getX(), bounds.getY() - hOffset, bounds.getWidth(), lineHeight);
        }
        GraphicsState state = null;
        if (transformed) {
            // rotate the text about the centre of its box
            state = canvas.save();
            // The pivot is the box centre truncated to ints; the canvas is turned by the negative
            // of computeAngle's result, given the flip matrix, and shifted back before the text is
            // drawn.
            Offset o = new Offset((int) (b.getLeft() + b.getWidth() / 2), (int) (b.getTop() + b.getHeight() / 2));
            canvas.translate(o.getX(), o.getY());
            Matrix[] mArr = {new Matrix()};
            double[] dArr = {0};
            computeAngle(mArr, dArr);
            Matrix angleMtx = mArr[0];
            canvas.rotate( (float) -dArr[0]);
            canvas.transform(angleMtx);
            canvas.translate(-o.getX(), -o.getY());
        }
        PaintUtil.drawText(canvas, element, b, element.getText(), element.getTextColor(), element.getTextFormat(), element.getLineStyle(), element.getHorizontalAlign(), element.getVerticalAlign());

        if (transformed) {
            canvas.restore(state);
        }
    }

    /**
     * Uses the same path as paintClipped, filled with a brush made from the outline and drawn
     * within a save/restore pair.
     */
    public void paintBorder(Canvas3 canvas, float originX, float originY, float cx, float cy) {
        Path t = createClipTransform(new Bounds(originX, originY, cx, cy));

        BrushPaint bp = PaintUtil.toBrush(element.getOutline());
        GraphicsState state = canvas.save();
        canvas.setHint(4, true);
        canvas.fillPath(bp, t);
        canvas.restore(state);
    }

    /**
     * Rotates by the model rotation about the box centre, with swapped axes for pivoted vertical
     * text, which then also gets the half-size-difference shift that computeTransform uses.
     */
    public final Matrix computeRotatedTransform(CalloutModel tb) {
        Matrix m = new Matrix();
        int rot = tb.getRotation();
        float delta = Math.abs(tb.getWidth() - tb.getHeight());
        float cx,cy;
        if (tb.isVerticalText() && tb.isPivoted()) {
            cx = tb.getTop() + tb.getHeight() / 2;
            cy = tb.getLeft() + tb.getWidth() / 2;
        } else {
            cx = tb.getLeft() + tb.getWidth() / 2;
            cy = tb.getTop() + tb.getHeight() / 2;
        }
        MathUtil.ensureFinite(cx);
        MathUtil.ensureFinite(cy);
        m.rotateAbout(rot, new Point(cx, cy));
            if (tb.isVerticalText() && tb.isPivoted()) {
                float dx = tb.getHeight() / 2 - tb.getWidth() / 2;
                MathUtil.ensureFinite(dx);
                float dy = tb.getWidth() / 2 - tb.getHeight() / 2;
                MathUtil.ensureFinite(dy);
                m.translate(dx, dy);
            }
            transformed = true;
            return m;

    }

    @Override
    public void dispose() {
        setDisposed(true);
        RenderRegistry.unregister(this);
    }

    @Override
    public void finalize() throws Exception {
        dispose();

    }
}
