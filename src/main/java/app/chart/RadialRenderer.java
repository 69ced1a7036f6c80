/*
 * Draws an eight-pointed star inside the bounds. The outer points lie on the ellipse that touches
 * the box, one every 45 degrees, and the inner points lie on a smaller ellipse halfway between
 * them. The first shape entry sets the inner size as a fraction of 100000 of the height, and 38542
 * is used when there is no entry.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class RadialRenderer extends ShapeRenderer4 {
    public RadialRenderer(Canvas3 canvas, float scaleX, float scaleY, ShapeStyle style) throws Exception {
        super(canvas, scaleX, scaleY, style);
    }

    @Override
    public Path createShape(Bounds bounds) {
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        // Both branches give the height: the smaller side when width is greater, and the larger
        // side otherwise.
        float side = width > height ? Math.min(width, height) : Math.max(width, height);
        float ratio = 38542.0F;
        EntryList3 entries = this.shape.getEntries();
        if (entries != null) {
            if (this.shape.getEntries().items.size() > 0) {
                ratio = DataUtil.toNumber(this.shape.getEntries().items.get(0));
            }
        }

        float inset = side * ratio / 100000.0F;
        // This reduces to twice the inset, so a height of 100 with 38542 makes the inner ellipse
        // about 77 tall, and a width of 200 makes it about 154 wide.
        float innerHeight = height - 2.0F * (bounds.getHeight() / 2.0F - inset);
        float innerWidth = width * innerHeight / height;
        Path path = new Path();
        Point[] points = new Point[3];

        // Eight outer vertices every 45 degrees, with an inner vertex halfway between each pair.
        for (int step = 0; step < 8; ++step) {
            double centerX = (double) (width / 2.0F + x);
            double angle = (double) (step * 45);
            double centerY = (double) (y + height / 2.0F);
            // Sine is subtracted because y grows downward, and the cast to int truncates each
            // coordinate.
            points[0] = new Point((int) (centerX + Math.cos(AngleUtils.toRadians(angle)) * (double) width / 2.0D), (int) (centerY - Math.sin(AngleUtils.toRadians(angle)) * (double) height / 2.0D));
            double nextAngle = (double) ((step + 1) * 45);
            points[2] = new Point((int) (centerX + Math.cos(AngleUtils.toRadians(nextAngle)) * (double) width / 2.0D), (int) (centerY - Math.sin(AngleUtils.toRadians(nextAngle)) * (double) height / 2.0D));
            double midAngle = angle + 22.5D;
            points[1] = new Point((int) (centerX + Math.cos(AngleUtils.toRadians(midAngle)) * (double) innerWidth / 2.0D), (int) (centerY - Math.sin(AngleUtils.toRadians(midAngle)) * (double) innerHeight / 2.0D));
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        }

        return path;
    }
}
