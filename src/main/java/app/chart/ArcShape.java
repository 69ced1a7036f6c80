package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class ArcShape extends ShapeRenderer4
{
    public ArcShape(final Canvas3 canvas3, final float n, final float n2, final ShapeStyle shapeStyle) throws Exception {
        super(canvas3, n, n2, shapeStyle);
    }
    
    /**
     * Angles come from the first two adjustments, in 60000ths of a degree; for example, 16200000
     * gives 270. A missing second value keeps 270. With no adjustments the arc runs from 38
     * to 270 degrees.
     */
    @Override
    public Path createShape(final Bounds bounds) {
        final float originX = this.originX;
        final float originY = this.originY;
        final float g = bounds.getWidth();
        final float h = bounds.getHeight();
        final Path path = new Path();
        float n;
        float n2;
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            n = DataUtil.parseValue(this.shape.getAdjustments().values.get(0)) / 60000.0f;
            n2 = this.shape.getAdjustments().values.size() > 1 ? DataUtil.parseValue(this.shape.getAdjustments().values.get(1)) / 60000.0f : 270.0f;
        }
        else {
            n = 38.0f;
            n2 = 270.0f;
        }
        // The arc is placed at originX and originY, not at the x and y of bounds.
        path.addArc(originX, originY, g, h, n, n2 - n);
        path.close();
        return path;
    }
    
    @Override
    public Bounds clampBounds(final Bounds bounds) {
        return Transform.apply(super.clampBounds(bounds));
    }
}
