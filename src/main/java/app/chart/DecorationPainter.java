/*
 * Builds the clip outline and paints the text of a slanted callout shape. createClipTransform
 * reads the first entry's value as a fraction of 21600 of the width and uses it as a horizontal
 * inset. It then traces a four-sided outline whose top and bottom edges shift in opposite
 * directions, or uses the plain bounds when the inset is not positive. paintContent narrows the
 * element's bounds for outline width, shape-type padding and margins before handing them to
 * PaintUtil.paintText, and restores the canvas state it saved first.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.biff.util.DataUtil;

public class DecorationPainter extends AnnotationPainter {
    public DecorationPainter(Canvas3 canvas, float startX, float startY, CalloutModel model) {
        super(canvas, startX, startY, model);
    }

    @Override
    public Path createClipTransform(Bounds elementBounds) {
        Path c = new Path();
        float clipDistance;
        // With no entries the inset falls back to a fixed share of the width. Otherwise the first
        // entry sets it, e.g. width 200 and value 5400 give 200 * 5400 / 21600 = 50.
        if (element.entries.items.size() > 0) {
            final int dVal = DataUtil.toInt(element.entries.items.get(0)
                .getValue());
            clipDistance = elementBounds.getWidth() * dVal / 21600.0f;
        }
        else {
            clipDistance = elementBounds.getWidth() * 0.25444445f;
        }
        // A zero or negative entry value gives a non-positive inset, so the clip is just the
        // element's rectangle.
        if (clipDistance <= 0.0f) {
            c.addBounds(elementBounds);
        }
        else {
            final Point[] points = new Point[4];
            switch (element.shapeType) {
                // Types 2 and 4 pull the top-right and bottom-left corners inward. With width 200,
                // height 80 and inset 50 the corners are (0,0), (150,0), (200,80), (50,80)
                // relative to startX/startY.
                case 2: {
                    points[0] = new Point(startX, startY);
                    points[1] = new Point(elementBounds.getWidth() - clipDistance + startX, startY);
                    points[2] = new Point(elementBounds.getWidth() + startX, elementBounds.getHeight() +
                        startY);
                    points[3] = new Point(clipDistance + startX, elementBounds.getHeight() + startY);
                    break;
                }
                // Types 1 and 3 mirror that slant: the top-left corner moves right by the inset
                // and the bottom-right corner moves left.
                case 3: {
                    points[0] = new Point(startX + clipDistance, startY);
                    points[1] = new Point(elementBounds.getWidth() + startX, startY);
                    points[2] = new Point(elementBounds.getWidth() - clipDistance + startX, elementBounds.getHeight() +
                        startY);
                    points[3] = new Point(startX, elementBounds.getHeight() + startY);
                    break;
                }
                case 4: {
                    points[0] = new Point(startX, startY);
                    points[1] = new Point(elementBounds.getWidth() - clipDistance + startX, startY);
                    points[2] = new Point(elementBounds.getWidth() + startX, elementBounds.getHeight() +
                        startY);
                    points[3] = new Point(clipDistance + startX, elementBounds.getHeight() + startY);
                    break;
                }
                case 1: {
                    points[0] = new Point(startX + clipDistance, startY);
                    points[1] = new Point(elementBounds.getWidth() + startX, startY);
                    points[2] = new Point(elementBounds.getWidth() - clipDistance + startX, elementBounds.getHeight() +
                        startY);
                    points[3] = new Point(startX, elementBounds.getHeight() + startY);
                    break;
                }
            }
            c.addSegment(points[0], points[1]);
            c.addSegment(points[1], points[2]);
            c.addSegment(points[2], points[3]);
            c.addSegment(points[3], points[0]);
        }
        c.close();
        return c;
    }

    @Override
    public void paintContent() throws Exception {
        // The state saved here is restored in the finally block, so both the early return for a
        // lone newline and any thrown exception leave the canvas as it was.
        final GraphicsState state = canvas.saveState();
        try {
        final Bounds bounds = element.getBounds();
        // With a visible outline the box shifts up and left by half the line width, e.g. 1 unit
        // each way for a 2-unit line.
        if (!element.getOutline().isNone()) {
            bounds.translate(-(element.getOutline()
                .getLineWidth() / 2.0f),
                -(element.getOutline()
                    .getLineWidth() / 2.0f));
        }
        // A quarter of the element width, e.g. 30 for width 120, pads the text on one side for
        // some shape types.
        final float textHeightOnes = element.getBounds()
            .getWidth() / 4.0f;
        final float scaleAdj = PaintUtil.scaleOf(element.getImage()
            .getScale());
        // Types 7 and 9 pad on the left by moving x right. scaleAdj is added too, but only when
        // the left margin truncates to 0.
        if (element.getShapeType() == 7 ||
            element.getShapeType() == 9) {
            if ((int) element.getMargins()
                .getLeft() == 0) {
                bounds.setX(bounds.getX() + scaleAdj);
            }
            bounds.setX(bounds.getX() + textHeightOnes);
        }
        else if (element.getShapeType() == 0 ||
            element.getShapeType() == 8) {
            // Types 0 and 8 pad on the right by shrinking the width instead, with the same
            // margin-zero rule for scaleAdj.
            if ((int) element.getMargins()
                .getRight() == 0) {
                bounds.setWidth(bounds.getWidth() - scaleAdj);
            }
            bounds.setWidth(bounds.getWidth() - textHeightOnes);
        }
        bounds.setX(bounds.getX() + (float) element.getMargins()
            .getLeft());
        bounds.setY(bounds.getY() + (float) element.getMargins()
            .getTop());
        if (element.getText()
            .equals("\n")) {
            return;
        }
        PaintUtil.paintText(canvas, element, bounds, element.getText(), element.getTextStyle(),
            element.getImage(), element.isLocked(), element.getShapeType(), element.isLockedForEditing());
        }
        finally {
            canvas.restoreState(state);
        }
    }
}
