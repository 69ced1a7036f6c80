/*
 * Draws an outline made of five separate paths: a central band, a notched tail at each end and two
 * small fold pieces between band and tails. drawAll builds each piece with buildShapePath and an
 * edge code from 0 to 4. It fills all five with one fill object when the fill isn't none, then
 * strokes them when the line isn't none, and ends with the inherited drawBody. The constructor
 * fixes the rotation from the flip flag before any drawing.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class BracketShape2 extends ShapeRenderer4 {

    /**
     * Rewritten by every buildShapePath call, so they hold the values of the last piece built, and
     * 0 before the first.
     */
    public float radius = 0;
    public float offset = 0;

    public BracketShape2(Canvas3 graphics, float x, float y, ShapeStyle drawer)
            throws Exception {
        super(graphics, x, y, drawer);

        // An unflipped shape gets a rotation of 180 degrees and a flipped one gets 0.
        if (!shape.isFlipped())
            shape.setRotation(180);
        else
            shape.setRotation(0);
    }

    /**
     * Builds one piece chosen by edge: 0 is the band, 1 the left tail, 2 the right tail, 3 the
     * left fold, and any other value the right fold. The arguments place the piece, but radius and
     * offset come from the shape's own width and height, so other bounds move the piece without
     * rescaling those two sizes.
     */
    public Path buildShapePath(float x, float y, float width, float height, int edge) {
        Path path = new Path();
        float adjust = 50000;
        float halfWidth;

        EntryList3 rel = shape.getAdjustments();

        // When adjustments are present, a missing second value keeps the default adjust.
        if (rel != null && shape.getAdjustments().values.size() > 0) {
            // The first adjustment is a fraction of the height in parts of 100000; the second
            // scales halfWidth the same way.
            offset = shape.getHeight() * DataUtil.parseValue(shape.getAdjustments().values.get(0)) / 100000;
            halfWidth = shape.getWidth() / 2;
            if (shape.getAdjustments().values.size() > 1)
                adjust = DataUtil.parseValue(shape.getAdjustments().values.get(1));
        } else {
            offset = shape.getHeight() * 16667 / 100000;
            halfWidth = shape.getWidth() / 2;
        }
        // Example with shape and bounds 200 by 120 and no adjustments: offset = 120 * 16667 /
        // 100000 ≈ 20, halfWidth 100, radius 50, w = 50, depth ≈ 100 and len ≈ 20, so len always
        // equals offset.
        radius = halfWidth * adjust / 100000;
        float w = width / 2 - radius;
        float depth = height - offset;
        float len = height - depth;

        switch (edge) {
            case 0: {
                path.addArc(x + w, y + depth, 0.0555f * width, len / 2,
                        180, 90);

                path.addLine(x + w + 0.0277f * width, y + depth, x + width - 0.0277f
                        * width - w, y + depth);

                path.addArc(x + width - 0.0555f * width - w, y + depth, 0.0555f
                        * width, len / 2, -90, 90);

                // startFigure keeps the lower edge apart from the outline that goes up the right
                // side, along the top at y and down the left side, so no segment joins them.
                path.startFigure();
                path.addLine(x + width - w, y + height - 3 * len / 4,
                        x + width - w, y + len / 4);
                path.addArc(x + width - 0.0555f * width - w, y, 0.0555f
                        * width, len / 2, 0, -90);

                path.addLine(x + width - w - 0.0277f * width, y, x + w
                        + 0.0277f * width, y);
                path.addArc(x + w, y, 0.0555f * width, len / 2, 270, -90);

                path.addLine(x + w, y + len / 4, x + w, y + height - 3 * len / 4);
                break;
            }
            case 1: {
                // Left tail: from the left edge at y + len in to x + w, down and round the lower
                // curve, then back to the left edge through a notch at 0.125 of the width and y +
                // len + depth / 2 (x + 25, y + 70 in the example).
                path.addLine(x, y + len, x + w, y + len);
                path.addLine(x + w, y + len, x + w, y + height - 3 * len / 4);
                path.addArc(x + w, y + depth, 0.0555f * width, len / 2,
                        180, -90);

                path.addLine(x + w + 0.0277f * width, y + height - len / 2, x + w + 0.1f * width, y + height - len / 2);
                path.addArc(x + w + 0.0722f * width, y + depth + len / 2, 0.0555f * width, len / 2, 270, 180);

                path.addLine(x, y + height,
                        x + 0.125f * width, y + len + depth / 2);
                path.addLine(x + 0.125f * width, y + len + depth / 2,
                        x, y + len);
                path.closeFigure();

                break;
            }
            case 2: {
                // Mirror of case 1, starting at the right edge with its notch at 0.875 of the
                // width.
                path.addLine(x + width, y + len, x + width - w,
                        y + len);
                path.addLine(x + width - w, y + len,
                        x + width - w, y + height - 3 * len / 4);
                path.addArc(x + width - 0.0555f * width - w, y + depth,
                        0.0555f * width, len / 2, 0, 90);

                path.addArc(x + width - w - 0.1277f * width, y + depth
                        + len / 2, 0.0555f * width, len / 2, 270, -180);

                path.addLine(x + width, y + height,
                        x + 0.875f * width, y + len + depth / 2);
                path.addLine(x + 0.875f * width, y + len + depth / 2,
                        x + width, y + len);
                path.closeFigure();

                break;
            }
            case 3: {
                // Left fold: two arcs at the band's lower left end, then a new figure for the
                // short vertical and horizontal edges at x + w + 0.1277 * width.
                path.addArc(x + w, y + depth, 0.0555f * width, len / 2,
                        270, -180);

                path.addArc(x + w + 0.0722f * width, y + depth + len / 2,
                        0.0555f * width, len / 2, 270, 90);

                path.startFigure();
                path.addLine(x + w + 0.1277f * width,
                        y + height - len / 4, x + w + 0.1277f * width, y
                                + depth);

                path.addLine(x + w + 0.1277f * width, y + depth,
                        x + w + 0.0277f * width, y + depth);
                break;
            }
            default: {
                // Right fold, the mirror of case 3; edge 4 and any value outside 0 to 3 land here.
                path.addArc(x + width - 0.0555f * width - w, y + depth,
                        0.0555f * width, len / 2, 270, 180);

                path.addArc(x + width - w - 0.1277f * width, y + depth
                        + len / 2, 0.0555f * width, len / 2, 270, -90);

                path.startFigure();
                path.addLine(x + width - w - 0.1277f * width, y + height - len / 4, x
                        + width - w - 0.1277f * width, y + depth);

                path.addLine(x + width - w - 0.1277f * width, y + depth, x
                                + width - w - 0.0277f * width,
                        y + depth);
                break;
            }
        }
        return path;
    }


    @Override
    public void drawAll() throws Exception {
        float x = shape.getX();
        float y = shape.getY();
        float width = shape.getWidth();
        float height = shape.getHeight();

        Bounds bounds = new Bounds(x, y, width, height);

        Path path = new Path();
        path.addRectangle(bounds);
        // The fill is made from the bounding rectangle, and that one fill object paints all five
        // pieces.
        FillShape fill = ShapeFactory2.createFill(shape.getFill(), path);
        BrushPaint brush = ShapeFactory2.createStroke(shape.getLine());

        Path centerBand = buildShapePath(x, y, width, height, 0);
        Path leftTail = buildShapePath(x, y, width, height, 1);
        Path rightTail = buildShapePath(x, y, width, height, 2);
        Path leftFold = buildShapePath(x, y, width, height, 3);
        Path rightFold = buildShapePath(x, y, width, height, 4);

        // All fills run before any stroke, so outlines stay on top where pieces overlap.
        if (!shape.getFill().isNone()) {
            canvas.fill(fill, centerBand);
            canvas.fill(fill, leftTail);
            canvas.fill(fill, rightTail);
            canvas.fill(fill, leftFold);
            canvas.fill(fill, rightFold);
        }

        if (!shape.getLine().isNone()) {
            canvas.draw(brush, centerBand);
            canvas.draw(brush, leftTail);
            canvas.draw(brush, rightTail);
            canvas.draw(brush, leftFold);
            canvas.draw(brush, rightFold);
        }

        super.drawBody();
    }
}
