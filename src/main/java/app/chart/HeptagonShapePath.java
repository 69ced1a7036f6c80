/*
 * Traces a seven-pointed star as a chain of line segments inside the given bounds. The first
 * adjustment value, scaled by the box height, sets how far in the inner vertices sit. Each loop
 * pass adds two edges, from one outer vertex through an inner vertex to the next outer vertex.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/**
 * 七角星，第一个调整值决定内顶点的位置
 */
public class HeptagonShapePath extends ShapeRenderer4 {
    public HeptagonShapePath(Canvas3 canvas, float x, float y, ShapeStyle shapeStyle) throws Exception {
        super(canvas, x, y, shapeStyle);
    }

    @Override
    public Path createShape(Bounds bounds) {
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        EntryList3 adjustments = this.shape.getAdjustments();
        float adjust = 35591.0f;
        // Every branch below ends with size equal to height: when width exceeds height the minimum
        // is height, otherwise the maximum is.
        float size;
        if (adjustments != null) {
            if (this.shape.getAdjustments().items.size() > 0) {
                size = width > height ? Math.min(width, height) : Math.max(width, height);
                adjust = DataUtil.toFloat(this.shape.getAdjustments().items.get(0));
            } else if (!(width > height)) {
                size = Math.max(width, height);
            } else {
                size = Math.min(width, height);
            }
        } else if (!(width > height)) {
            size = Math.max(width, height);
        } else {
            size = Math.min(width, height);
        }
        // With height 100 and adjust 50000, inset is 50, so innerHeight below equals outerHeight
        // and the inner vertices reach the outer ellipse, giving a heptagon.
        float inset = size * adjust / 100000.0f;
        double doubleHeight = (double) (height * 2.0f);
        double sin = Math.sin(AngleUtils.toRadians(64.28571428571429d));
        float outerHeight = (float) (doubleHeight / (sin + 1.0d));
        double widthValue = (double) width;
        double cos = Math.cos(AngleUtils.toRadians(12.857142857142858d));
        float outerWidth = (float) (widthValue / cos);
        float innerHeight = outerHeight - ((bounds.getHeight() / 2.0f) - inset) * 2.0f;
        double xValue = (double) x;
        float innerWidth = (innerHeight * outerWidth) / outerHeight;
        double outerWidthValue = (double) outerWidth;
        double cos2 = 1.0d - Math.cos(AngleUtils.toRadians(12.857142857142858d));
        // Shifting left this way makes centerX in the loop equal x + width / 2, because outerWidth
        // times the cosine gives back width.
        float left = (float) (xValue - ((cos2 * outerWidthValue) / 2.0d));
        Path path = new Path();
        Point[] pointArr = new Point[3];
        int i = 0;
        while (i < 7) {
            double centerX = left + outerWidth / 2.0f;
            // Integer division truncates each vertex angle, so i = 1 gives 51 degrees rather than
            // 51.43.
            int step = (i * 360) / 7;
            double outerAngle = step - 12;
            double cos3 = Math.cos(AngleUtils.toRadians(outerAngle));
            double centerY = y + outerHeight / 2.0f;
            double sin2 = Math.sin(AngleUtils.toRadians(outerAngle));
            double outerHeightValue = (double) outerHeight;
            // Coordinates are cast to int, so every vertex snaps to whole units.
            pointArr[0] = new Point((int) (centerX + ((cos3 * outerWidthValue) / 2.0d)), (int) (centerY - ((sin2 * outerHeightValue) / 2.0d)));
            i++;
            // The end point of each pass uses the same angle as the start of the next pass, so the
            // segments join. At i = 7 the angle is 348 degrees, the same direction as the first
            // start at -12, which closes the outline.
            double nextAngle = (i * 360) / 7 - 12;
            double cos4 = Math.cos(AngleUtils.toRadians(nextAngle));
            double sin3 = Math.sin(AngleUtils.toRadians(nextAngle));
            pointArr[2] = new Point((int) (centerX + ((cos4 * outerWidthValue) / 2.0d)), (int) (centerY - ((sin3 * outerHeightValue) / 2.0d)));
            double innerAngle = step + 12;
            double cos5 = Math.cos(AngleUtils.toRadians(innerAngle));
            double sin4 = Math.sin(AngleUtils.toRadians(innerAngle));
            pointArr[1] = new Point((int) (centerX + ((cos5 * innerWidth) / 2.0d)), (int) (centerY - ((sin4 * innerHeight) / 2.0d)));
            path.addLine(pointArr[0], pointArr[1]);
            path.addLine(pointArr[1], pointArr[2]);
        }
        return path;
    }
}
