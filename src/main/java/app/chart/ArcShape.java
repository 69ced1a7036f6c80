/*
 * Draws an arc-shaped path for a ShapeRenderer4. createShape reads the start and end angles from
 * the shape's adjustments and sweeps an arc the size of the bounds, and clampBounds passes the
 * superclass result through Transform.apply.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class ArcShape extends ShapeRenderer4
{
    public ArcShape(final Canvas3 canvas, final float left, final float top, final ShapeStyle shape) throws Exception {
        super(canvas, left, top, shape);
    }
    
    /**
     * Angles come from the first two adjustments, in 60000ths of a degree; for example, 16200000
     * gives 270. A missing second value keeps 270. With no adjustments the arc runs from 38
     * to 270 degrees.
     */
    @Override
    public Path createShape(final Bounds bounds) {
        // The arc is placed at the renderer's stored origin; only the width and height come from
        // bounds.
        final float originX = this.originX;
        final float originY = this.originY;
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        final Path path = new Path();
        float startAngle;
        float endAngle;
        // A null adjustment list and an empty one both take the default angles.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            startAngle = DataUtil.parseValue(this.shape.getAdjustments().values.get(0)) / Config.angleUnit;
            endAngle = this.shape.getAdjustments().values.size() > 1 ? DataUtil.parseValue(this.shape.getAdjustments().values.get(1)) / Config.angleUnit : 270.0f;
        }
        else {
            startAngle = 38.0f;
            endAngle = 270.0f;
        }
        // addArc takes a start and a sweep, so the sweep is end minus start. The defaults give 270
        // - 38 = 232 degrees, and a start larger than the end gives a negative sweep.
        path.addArc(originX, originY, width, height, startAngle, endAngle - startAngle);
        path.close();
        return path;
    }
    
    @Override
    public Bounds clampBounds(final Bounds bounds) {
        return Transform.apply(super.clampBounds(bounds));
    }
}
