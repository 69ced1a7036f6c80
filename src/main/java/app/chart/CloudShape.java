/*
 * Builds the outline of two crossing diagonal bars inside a shape's bounds, offset by originX and
 * originY. createShape takes the bar width from the first adjust value or a default, and works out
 * twelve outline points from the angle of the diagonal. It joins them into one closed figure, or
 * returns two bare diagonals when there is no bar width. The barred case also stores the text
 * rectangle that clampBounds returns, so clampBounds should run after createShape.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class CloudShape extends ShapeRenderer4 {
    /**
     * Only the barred branch of createShape replaces this; the two-diagonal branch leaves the
     * earlier value.
     */
    public Bounds textRect = new Bounds();

    public CloudShape(Canvas3 g2, float startX, float startY, ShapeStyle shapeBase) throws Exception {
        super(g2, startX, startY, shapeBase);
    }

    @Override
    public Path createShape(final Bounds bounds) {
        final Path path = new Path();
        final float floatDegrees = (float)AngleUtils.toRadians(AngleUtils.toDegrees(Math.atan(bounds.getHeight() / bounds.getWidth())));
        final Point[] points = new Point[12];
        float armWidth;
        // the adjust value is given in 1/100000 of the shorter side
        if (this.shape.getAdjustValues() != null && this.shape.getAdjustValues().items.size() > 0) {
            // Example: an adjust value of 50000 on a 200 by 100 box gives 100 * 50000 / 100000 =
            // 50.
            armWidth = Math.min(bounds.getWidth(), bounds.getHeight()) * DataUtil.toFloat(this.shape.getAdjustValues().items.get(0)) / 100000.0f;
        }
        else {
            // The default bar width is 0.24153 of the shorter side, so a 100 by 100 box gets
            // 24.153.
            armWidth = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.24153f;
        }
        // This catches adjust values of zero or below and any side of zero length.
        if (armWidth <= 0.0f) {
            // no arm width: draw two plain diagonals
            points[0] = new Point(this.originX + bounds.getWidth() * 0.24f, this.originY + bounds.getHeight() * 0.24f);
            points[1] = new Point(this.originX + bounds.getWidth() * 0.76f, this.originY + bounds.getHeight() * 0.24f);
            points[2] = new Point(this.originX + bounds.getWidth() * 0.76f, this.originY + bounds.getHeight() * 0.76f);
            points[3] = new Point(this.originX + bounds.getWidth() * 0.24f, this.originY + bounds.getHeight() * 0.76f);
            path.addLine(points[0], points[2]);
            path.startFigure();
            path.addLine(points[1], points[3]);
            path.startFigure();
            return path;
        }
        final float halfArm = armWidth / 2.0f;
        final double halfArmD = halfArm;
        final double radians = floatDegrees;
        final double sin = Math.sin(radians);
        // armDx and armDy shift a bar end across the diagonal by half the bar width; on the 100 by
        // 100 default, halfArm 12.08 at pi/4 gives about 8.54 each.
        final float armDx = (float)(halfArmD * sin);
        final double cos = Math.cos(radians);
        final float armDy = (float)(halfArmD * cos);
        final float insetX = bounds.getWidth() * 0.24f;
        final float insetY = bounds.getHeight() * 0.24f;
        // These are the distances from the centre to notches 1 and 7 (notchY) and to notches 4 and
        // 10 (notchX); in that example each is about 17.08.
        final float notchY = halfArm / (float)Math.cos(radians);
        final float notchX = halfArm / (float)Math.sin(radians);
        // Points run clockwise from the top-left arm end, with the notches at 1, 4, 7 and 10. Arm
        // ends sit at 0.24 and 0.76 of the width and at 0.24 and 0.76 of the height.
        points[0] = new Point(this.originX + armDx + insetX, this.originY + insetY - armDy);
        // In that example at origin 0, point 0 is (32.54, 15.46) and point 1 is (50, 32.92).
        points[1] = new Point(this.originX + bounds.getWidth() / 2.0f, this.originY + bounds.getHeight() / 2.0f - notchY);
        points[2] = new Point(this.originX + bounds.getWidth() - insetX - armDx, this.originY + insetY - armDy);
        points[3] = new Point(this.originX + bounds.getWidth() - insetX + armDx, this.originY + insetY + armDy);
        points[4] = new Point(this.originX + bounds.getWidth() / 2.0f + notchX, this.originY + bounds.getHeight() / 2.0f);
        points[5] = new Point(this.originX + bounds.getWidth() - insetX + armDx, this.originY + bounds.getHeight() - (insetY + armDy));
        points[6] = new Point(this.originX + bounds.getWidth() - insetX - armDx, this.originY + bounds.getHeight() - (insetY - armDy));
        points[7] = new Point(this.originX + bounds.getWidth() / 2.0f, this.originY + bounds.getHeight() / 2.0f + notchY);
        points[8] = new Point(this.originX + insetX + armDx, this.originY + bounds.getHeight() - (insetY - armDy));
        points[9] = new Point(this.originX + insetX - armDx, this.originY + bounds.getHeight() - (insetY + armDy));
        points[10] = new Point(this.originX + bounds.getWidth() / 2.0f - notchX, this.originY + bounds.getHeight() / 2.0f);
        points[11] = new Point(this.originX + insetX - armDx, this.originY + insetY + armDy);
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[4]);
        path.addLine(points[4], points[5]);
        path.addLine(points[5], points[6]);
        path.addLine(points[6], points[7]);
        path.addLine(points[7], points[8]);
        path.addLine(points[8], points[9]);
        path.addLine(points[9], points[10]);
        path.addLine(points[10], points[11]);
        path.addLine(points[11], points[0]);
        path.closeFigure();
        // The rectangle spans point 11's x to point 3's x (15.46 to 84.54 in the example), starts
        // at 0.7 times point 11's y, and is as tall as the gap between points 11 and 9.
        this.textRect = new Bounds(points[11].getX(), points[11].getY() * 0.7f, points[3].getX() - points[11].getX(), points[9].getY() - points[11].getY());
        return path;
    }
    
    @Override
    public Bounds clampBounds(final Bounds bounds) {
        return this.textRect;
    }
}
