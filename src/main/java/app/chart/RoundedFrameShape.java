/*
 * Builds a 24-point outline of a cross with an arrowhead on each arm, fitted to the given bounds.
 * Three adjustment values, each divided by 100000 and scaled by the shorter side, set the arm
 * width dx, the arrowhead half-width d2x and the arrowhead depth d2y. When fewer than three values
 * are present, all three default to a quarter of the shorter side.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class RoundedFrameShape extends ShapeRenderer4 {

    public RoundedFrameShape(Canvas3 e, float c, float d, ShapeStyle props) throws Exception {
        super(e, c, d, props);
    }

    @Override
    public Path createShape(Bounds b) {
        float x = b.getLeft(), y = b.getTop();
        float w = b.getWidth();
        float h = b.getHeight();
        float dx;
        float dy;
        float d2y;
        float d2x;
        float sideLow = Math.min(w, h);

        if (shape.getAdjustments() != null &&
                shape.getAdjustments().values.size() > 2) {
            dx = DataUtil.adjustmentValue(shape.getAdjustments().values.get(0)) / 100000f * sideLow;
            d2x = (DataUtil.adjustmentValue(shape.getAdjustments().values.get(1)) * sideLow) / 100000f;
            d2y = (sideLow * DataUtil.adjustmentValue(shape.getAdjustments().values.get(2))) / 100000f;
        }
        else {
            d2y = dx = sideLow * 0.25f;
            d2x = d2y;
        }

        // For a 100 by 100 box with the defaults of 25, left is 25, deltaX is 12.5 and deltaY is
        // 37.5. The vertical arm then spans x 37.5 to 62.5, and each head reaches 12.5 past the
        // arm on each side.
        float left = w / 2f - d2x;
        float deltaX = d2x - dx / 2;
        float deltaY = w / 2f - dx / 2;

        // Points go clockwise on screen from the top. The odd-numbered groups are arrowheads, each
        // with its tip in the middle.
        Point[] p = new Point[24];
        p[0] = new Point(x + left, y + d2y); //1
        p[1] = new Point(x + w / 2f, y);
        p[2] = new Point(x + w - left, y + d2y);

        p[3] = new Point(x + w - deltaY, y + d2y); //2
        p[4] = new Point(x + w - deltaY, y + h / 2f - dx / 2f);
        p[5] = new Point(x + w - d2y, y + h / 2f - dx / 2f);

        p[6] = new Point(x + w - d2y, y + h / 2f - dx / 2f - deltaX); //3
        p[7] = new Point(x + w, y + h / 2f);
        p[8] = new Point(x + w - d2y, y + h / 2f + dx / 2f + deltaX);

        p[9] = new Point(x + w - d2y, y + h / 2f + dx / 2f); //4
        p[10] = new Point(x + w - deltaY, y + h / 2f + dx / 2f);
        p[11] = new Point(x + w - deltaY, y + h - d2y);

        p[12] = new Point(x + w - left, y + h - d2y); //5
        p[13] = new Point(x + w / 2f, y + h);
        p[14] = new Point(x + left, y + h - d2y);

        p[15] = new Point(x + left + deltaX, y + h - d2y); //6
        p[16] = new Point(x + left + deltaX, y + h / 2f + dx / 2f);
        p[17] = new Point(x + d2y, y + h / 2f + dx / 2f);

        p[18] = new Point(x + d2y, y + h / 2f + dx / 2f + deltaX); //7
        p[19] = new Point(x, y + h / 2f);
        p[20] = new Point(x + d2y, y + h / 2f - dx / 2f - deltaX);

        p[21] = new Point(x + d2y, y + h / 2f - dx / 2f); //8
        p[22] = new Point(x + left + deltaX, y + h / 2f - dx / 2f);
        p[23] = new Point(x + left + deltaX, y + d2y);

        Path f = new Path();
        f.setPoints(p);
        return f;
    }
}
