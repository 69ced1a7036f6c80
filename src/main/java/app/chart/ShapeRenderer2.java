/*
 * Draws a shape as two cubic curves along its top and bottom edges joined into a closed path, and
 * shrinks a bounds box to fit inside it. Both read up to two adjustment values, each divided by
 * 100000. The first scales a vertical amplitude by height and the second scales a horizontal shift
 * by width.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class ShapeRenderer2 extends ShapeRenderer4 {
    public ShapeRenderer2(Canvas3 canvas, float xDelta, float yDelta, ShapeStyle properties) throws Exception {
        super(canvas, xDelta, yDelta, properties);
    }

    public final Path buildShape(float x, float y, float width, float height) {
        Path path = new Path();
        // With no adjustments, adj is 12.5% of height and adj2 is zero; for example, height 80
        // gives adj 10.
        float adj = height * 12500.0f / 100000.0f;
        float adj2 = width * 0.0f;
        // Once any adjustment exists, up to two are read; a missing second keeps its default.
        if (!(shape.getAdjustments() == null || shape.getAdjustments().values.size() <= 0)) {
            adj = DataUtil.toNumber(shape.getAdjustments().values.get(0)) * height / 100000.0f;
            if (shape.getAdjustments().values.size() > 1) {
                adj2 = DataUtil.toNumber(shape.getAdjustments().values.get(1)) * width;
            }
        }
        float offset = adj2 / 100000.0f;
        // With width 100 and a second adjustment of 10000, offset is 10, innerWidth is 80 and
        // shift is 20. The sign of offset chooses which curve is moved right by shift.
        float innerWidth = width - (Math.abs(offset) * 2.0f);
        // When the start and end states differ, the path is returned empty.
        if (shape.getStartState() == shape.getEndState()) {
            float x1 = innerWidth / 2.0f;
            float shift = Math.abs(offset) * 2.0f;
            float bottom = y + height;
            if (offset >= 0.0f) {
                path.addCurve(x, y + adj, x + x1, y - (adj * 2.0f), x + ((1.0f * innerWidth) / 2.0f), y + (adj * 4.0f), x + innerWidth, y + adj);
                path.addCurve(x + width, bottom - adj, x + shift + ((1.0f * innerWidth) / 2.0f), bottom + (adj * 2.0f), x + shift + x1, bottom - (adj * 4.0f), x + shift, bottom - adj);
            } else {
                path.addCurve(x + shift, y + adj, x + shift + x1, y - (adj * 2.0f), x + shift + x1, y + (adj * 4.0f), x + width, y + adj);
                path.addCurve(x + innerWidth, bottom - adj, x + x1, bottom + (adj * 2.0f), x + x1, bottom - (adj * 4.0f), x, bottom - adj);
            }
            path.close();
        }
        return path;
    }

    @Override
    public Path createShape(Bounds viewSize) {
        return buildShape(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
    }

    @Override
    public Bounds clampBounds(Bounds outDimension) {
        // Sizes come from the frame rather than the shape's own width and height. Here adj2 is
        // made non-negative and divided in the same step.
        float width = shape.getFrame().getWidth();
        float height = shape.getFrame().getHeight();
        float adj = height * 12500.0f / 100000.0f;
        float adj2 = width * 0.0f / 100000.0f;
        if (!(shape.getAdjustments() == null || shape.getAdjustments().values.size() <= 0)) {
            adj = (DataUtil.toNumber(shape.getAdjustments().values.get(0)) * height) / 100000.0f;
            if (shape.getAdjustments().values.size() > 1) {
                adj2 = Math.abs(DataUtil.toNumber(shape.getAdjustments().values.get(1)) * width) / 100000.0f;
            }
        }
        // Each side moves in by twice the adjustment plus the stroke width. With a 100x80 frame,
        // no adjustments and stroke 1, x grows by 1, width drops by 2, y grows by 21 and height
        // drops by 42. The passed object is changed and returned.
        outDimension.setX(outDimension.getX() + (adj2 * 2.0f) + shape.getStroke().getWidth());
        outDimension.setWidth(outDimension.getWidth() - (adj2 * 4.0f) - (shape.getStroke().getWidth() * 2.0f));
        outDimension.setY(outDimension.getY() + (adj * 2.0f) + shape.getStroke().getWidth());
        outDimension.setHeight(outDimension.getHeight() - (adj * 4.0f) - (shape.getStroke().getWidth() * 2.0f));
        return outDimension;
    }
}
