package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class TenSidedShape extends ShapeRenderer4
{
    public TenSidedShape(final Canvas3 canvas3, final float n, final float n2, final ShapeStyle shapeStyle) throws Exception {
        super(canvas3, n, n2, shapeStyle);
    }
    
    /**
     * Ten vertices at fixed fractions of the size, placed from originX and originY rather than the
     * x and y of bounds.
     */
    @Override
    public Path createShape(final Bounds bounds) {
        final Path path = new Path();
        final float originX = this.originX;
        final float originY = this.originY;
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        final Point[] array = {
            new Point(originX + 0.34f * width, originY),
            new Point(originX + 0.66f * width, originY),
            new Point(originX + 0.9f * width, originY + 0.19f * height),
            new Point(originX + width, originY + 0.5f * height),
            new Point(originX + 0.9f * width, originY + 0.81f * height),
            new Point(originX + 0.66f * width, originY + height),
            new Point(originX + 0.34f * width, originY + height),
            new Point(originX + 0.1f * width, originY + 0.81f * height),
            new Point(originX, originY + 0.5f * height),
            new Point(originX + 0.1f * width, originY + 0.19f * height)
        };
        path.addLine(array[0], array[1]);
        path.addLine(array[1], array[2]);
        path.addLine(array[2], array[3]);
        path.addLine(array[3], array[4]);
        path.addLine(array[4], array[5]);
        path.addLine(array[5], array[6]);
        path.addLine(array[6], array[7]);
        path.addLine(array[7], array[8]);
        path.addLine(array[8], array[9]);
        path.addLine(array[9], array[0]);
        path.close();
        return path;
    }
    
    /**
     * Shrinks bounds in place to the inner box, inset 10% of the width and 19% of the height on
     * each side to match the vertices. A 100 by 100 box becomes 80 by 62, shifted by 10 and 19.
     */
    @Override
    public Bounds clampBounds(final Bounds bounds) {
        final float g = bounds.getWidth();
        final float h = bounds.getHeight();
        final float n = g * 0.1f;
        final float n2 = h * 0.19f;
        bounds.setX(bounds.getX() + n);
        bounds.setY(bounds.getY() + n2);
        bounds.setWidth(bounds.getWidth() - 2.0f * n);
        bounds.setHeight(bounds.getHeight() - 2.0f * n2);
        return super.clampBounds(bounds);
    }
}
