/*
 * Draws a callout-style annotation as five separate pieces built from the element's bounds and its
 * adjustment items. buildPath first derives offsetX and offsetY from the element's adjustment
 * list, storing them in public fields, and then traces the piece chosen by type. paint calls it
 * for types 0 through 4 in turn and wraps each path in an outline shape. It then paints the
 * outlines and then the fills, before handing over to the base class's content painting.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class CalloutPainter extends AnnotationPainter {
    /**
     * Rewritten by every buildPath call and read back within that same call, so each call replaces
     * the previous values rather than adding to them.
     */
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;

    public CalloutPainter(Canvas3 canvas, float zoomLevel, float scalingFactor, CalloutModel formState) {
        super(canvas, zoomLevel, scalingFactor, formState);
    }

    /**
     * The offsets come from the element's own size, while the geometry uses the x, y, width and
     * height passed in, so the pieces line up only when these match the element, as they do in
     * paint. Type 0 is a rounded box between the two inset verticals, with its top at y and its
     * lower edge at y + shapeHeight. Types 1 and 2 are the left and right edges, and 3 and any
     * other value are small bottom loops.
     */
    public Path buildPath(float x, float y, float width, float height, int type) {
        Path path = new Path();
        float adjustX;
        // adjustment values are given in units of 1/21600 of the element size
        if (super.element.items.list.size() == 2) {
            // With two items their kinds are not checked: the first is taken as the vertical
            // adjustment and the second as the horizontal one.
            offsetY = super.element.getHeight() * DataUtil.toTwips(super.element.items.list.get(0).getValue()) / 21600.0F;
            // Only the width/3 factor is applied here and the /21600 follows after the branches,
            // so offsetX = width * value / 64800. For width 300 and the default 18753 this gives
            // 100 * 18753 / 21600 ≈ 86.82.
            adjustX = super.element.getWidth() / 3.0F * DataUtil.toTwips(super.element.items.list.get(1).getValue());
        } else if (super.element.items.list.size() == 1) {
            // A single item supplies the vertical adjustment only when its kind is 327, and the
            // horizontal one only when its kind is 328. With any other kind, both defaults stay.
            float adjustY = 5452.0F;
            if (super.element.items.list.get(0).getKind() == 327) {
                adjustY = DataUtil.toTwips(super.element.items.list.get(0).getValue());
            }
            // With the default and a height of 216, offsetY = 216 * 5452 / 21600 = 54.52.
            offsetY = super.element.getHeight() * adjustY / 21600.0F;

            if (super.element.items.list.get(0).getKind() == 328) {
                adjustX = super.element.getWidth() / 3.0F * DataUtil.toTwips(super.element.items.list.get(0).getValue());
            } else {
                adjustX = super.element.getWidth() / 3.0F * 18753.0F;
            }
        } else {
            offsetY = super.element.getHeight() * 5452.0F / 21600.0F;
            adjustX = super.element.getWidth() / 3.0F * 18753.0F;
        }
        offsetX = adjustX / 21600.0F;

        // inset is the distance of each vertical side from the element's edge. With the defaults
        // it is about 0.21 of the width, e.g. 150 − 86.82 = 63.18 for width 300. It turns negative
        // once the horizontal adjustment exceeds 32400, since offsetX then passes half the width.
        float inset = width / 2.0F - offsetX;
        float shapeHeight = height - offsetY;
        // elbowHeight works out to offsetY itself (54.52 in the example) and shapeHeight to the
        // rest of the height. A vertical adjustment above 21600 makes shapeHeight negative.
        float elbowHeight = height - shapeHeight;
        if (type == 0) {
            path.addArc(x + inset, y + shapeHeight, width * 0.0555F, elbowHeight / 2.0F, 180.0F, 90.0F);
            path.addLine(x + inset + width * 0.0277F, y + shapeHeight, x + width - width * 0.0277F - inset, y + shapeHeight);
            path.addArc(x + width - width * 0.0555F - inset, y + shapeHeight, width * 0.0555F, elbowHeight / 2.0F, -90.0F, 90.0F);
            path.close();
            path.addLine(x + width - inset, y + height - 3.0F * elbowHeight / 4.0F, x + width - inset, y + elbowHeight / 4.0F);
            path.addArc(x + width - width * 0.0555F - inset, y, width * 0.0555F, elbowHeight / 2.0F, 0.0F, -90.0F);
            path.addLine(x + width - inset - width * 0.0277F, y, x + inset + width * 0.0277F, y);
            path.addArc(x + inset, y, width * 0.0555F, elbowHeight / 2.0F, 270.0F, -90.0F);
            path.addLine(x + inset, y + elbowHeight / 4.0F, x + inset, y + height - 3.0F * elbowHeight / 4.0F);
        } else if (type == 1) {
            path.addLine(x, y + elbowHeight, x + inset, y + elbowHeight);
            path.addLine(x + inset, y + elbowHeight, x + inset, y + height - 3.0F * elbowHeight / 4.0F);
            path.addArc(x + inset, y + shapeHeight, width * 0.0555F, elbowHeight / 2.0F, 180.0F, -90.0F);
            path.addLine(x + inset + width * 0.0277F, y + height - elbowHeight / 2.0F, x + inset + width * 0.1F, y + height - elbowHeight / 2.0F);
            path.addArc(x + inset + width * 0.0722F, y + shapeHeight + elbowHeight / 2.0F, width * 0.0555F, elbowHeight / 2.0F, 270.0F, 180.0F);
            path.addLine(x, y + height, x + width * 0.125F, shapeHeight / 2.0F + (y + elbowHeight));
            path.addLine(x + width * 0.125F, shapeHeight / 2.0F + (y + elbowHeight), x, y + elbowHeight);
            path.end();
        } else if (type == 2) {
            path.addLine(x + width, y + elbowHeight, x + width - inset, y + elbowHeight);
            path.addLine(x + width - inset, y + elbowHeight, x + width - inset, y + height - 3.0F * elbowHeight / 4.0F);
            path.addArc(x + width - width * 0.0555F - inset, y + shapeHeight, width * 0.0555F, elbowHeight / 2.0F, 0.0F, 90.0F);
            path.addArc(x + width - inset - width * 0.1277F, y + shapeHeight + elbowHeight / 2.0F, width * 0.0555F, elbowHeight / 2.0F, 270.0F, -180.0F);
            path.addLine(x + width, y + height, x + width * 0.875F, shapeHeight / 2.0F + (y + elbowHeight));
            path.addLine(x + width * 0.875F, shapeHeight / 2.0F + (y + elbowHeight), x + width, y + elbowHeight);
            path.end();
        } else if (type == 3) {
            path.addArc(x + inset, y + shapeHeight, width * 0.0555F, elbowHeight / 2.0F, 270.0F, -180.0F);
            path.addArc(x + inset + width * 0.0722F, y + shapeHeight + elbowHeight / 2.0F, width * 0.0555F, elbowHeight / 2.0F, 270.0F, 90.0F);
            path.close();
            path.addLine(x + inset + width * 0.1277F, y + height - elbowHeight / 4.0F, x + inset + width * 0.1277F, y + shapeHeight);
            path.addLine(x + inset + width * 0.1277F, y + shapeHeight, x + inset + width * 0.0277F, y + shapeHeight);
        } else {
            path.addArc(x + width - width * 0.0555F - inset, y + shapeHeight, width * 0.0555F, elbowHeight / 2.0F, 270.0F, 180.0F);
            path.addArc(x + width - inset - width * 0.1277F, y + shapeHeight + elbowHeight / 2.0F, width * 0.0555F, elbowHeight / 2.0F, 270.0F, -90.0F);
            path.close();
            path.addLine(x + width - inset - width * 0.1277F, y + height - elbowHeight / 4.0F, x + width - inset - width * 0.1277F, y + shapeHeight);
            path.addLine(x + width - inset - width * 0.1277F, y + shapeHeight, x + width - inset - width * 0.0277F, y + shapeHeight);
        }

        return path;
    }

    @Override
    public void paint() throws Exception {
        float x = super.element.getX();
        float y = super.element.getY();
        float width = super.element.getWidth();
        float height = super.element.getHeight();
        new Bounds(x, y, width, height);
        BrushPaint brush = PaintUtil.createBrush(super.element.getFill());
        int type = 0;
        Path path = this.buildPath(x, y, width, height, type);
        FillShape outline = PaintUtil.createFillShape(super.element.getOutline(), path);
        ++type;
        Path path2 = this.buildPath(x, y, width, height, type);
        FillShape outline2 = PaintUtil.createFillShape(super.element.getOutline(), path2);
        ++type;
        Path path3 = this.buildPath(x, y, width, height, type);
        FillShape outline3 = PaintUtil.createFillShape(super.element.getOutline(), path3);
        ++type;
        Path path4 = this.buildPath(x, y, width, height, type);
        // The two small loops (types 3 and 4) get their outline through createScaledFillShape with
        // 0.8 and 0.0, unlike the first three pieces.
        FillShape outline4 = PaintUtil.createScaledFillShape(super.element.getOutline(), path4, 0.8F, 0.0F);
        ++type;
        Path path5 = this.buildPath(x, y, width, height, type);
        FillShape outline5 = PaintUtil.createScaledFillShape(super.element.getOutline(), path5, 0.8F, 0.0F);
        // Outlines are painted before fills, so each fill is drawn after the outlines. Either pass
        // is skipped when its style is not visible.
        if (super.element.getOutline().isVisible()) {
            super.canvas.paintShape(outline, path);
            super.canvas.paintShape(outline2, path2);
            super.canvas.paintShape(outline3, path3);
            super.canvas.paintShape(outline4, path4);
            super.canvas.paintShape(outline5, path5);
        }

        if (super.element.getFill().isVisible()) {
            super.canvas.paintShape(brush, path);
            super.canvas.paintShape(brush, path2);
            super.canvas.paintShape(brush, path3);
            super.canvas.paintShape(brush, path4);
            super.canvas.paintShape(brush, path5);
        }

        super.paintContent();
    }
}
