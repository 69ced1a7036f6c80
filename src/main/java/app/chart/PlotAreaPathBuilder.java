/*
 * Builds a path of two nested rectangles at the origin: the shape's full size and a copy pulled in
 * by a fraction of its shorter side.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

public class PlotAreaPathBuilder extends ShapeRenderer4 {

    @Override
    public Path createShape(Bounds area) {
        float x = this.originX;
        float y = this.originY;
        float width = this.shape.getSize().getWidth();
        float height = this.shape.getSize().getHeight();
        float ratio = 0.25f;
        if (this.shape.getAdjustValues() != null && this.shape.getAdjustValues().values.size() > 0) {
            // The first adjust value is read in hundred-thousandths, so 50000 gives a ratio of
            // 0.5; with no adjust value the ratio stays 0.25.
            ratio = DataUtil.toFloat(this.shape.getAdjustValues().values.get(0)) / 100000.0f;
        }
        Path path = new Path();
        Bounds bounds = new Bounds(x, y, width, height);
        // outer rectangle first, then the same rectangle shrunk by the inset
        path.addRectangle(bounds);

        float inset = width > height ? height : width;
        // For a 200 by 100 shape at the default ratio, the shorter side of 100 gives an offset of
        // -25 on both axes.
        float offset = -ratio * inset;
        bounds.inflate(offset, offset);
        path.addRectangle(bounds);
        return path;
    }

    public PlotAreaPathBuilder(Canvas3 renderer, float x, float y, ShapeStyle shape) throws Exception {
        super(renderer, x, y, shape);
    }
}
