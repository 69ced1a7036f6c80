/*
 * Builds the outline of a right triangle whose right-angle corner sits in one of four corners,
 * chosen by shape.orientation. The first adjust value can cut that corner off diagonally. A
 * non-positive cut gives the plain triangle and a full-height cut gives a rectangle. Any other cut
 * gives a four-point outline. All points are placed from originX and originY, with only the width
 * and height taken from the bounds argument.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PolygonShape4 extends ShapeRenderer4 {

    public PolygonShape4(Canvas3 canvas, float originX, float originY,
                         ShapeStyle shape) throws Exception {
        super(canvas, originX, originY, shape);
    }

    @Override
    public Path createShape(Bounds bounds)
    {
        Path path = new Path();

        Point[] points = new Point[4];

        float arcSize;
        float arcWidth;

        // The first adjust value is a fraction of 100000, applied to the height for the vertical
        // cut and to the width for the horizontal cut. For example, a value of 25000 with height
        // 80 and width 120 gives cuts of 20 and 30. With no adjust values, each cut is half the
        // side.
        if(shape.getAdjustValues()!=null && shape.getAdjustValues().values.size()>0){

            arcSize = ((bounds.getHeight()) * (DataUtil.toFloat(shape.getAdjustValues().values.get(0)))) / 100000f;
            arcWidth = ((bounds.getWidth()) * (DataUtil.toFloat(shape.getAdjustValues().values.get(0)))) / 100000f;
        }else{
            arcSize = .5f*bounds.getHeight();
            arcWidth = .5f* bounds.getWidth();
        }

        // A zero or negative adjust value gives no cut.
        if (arcSize <= 0)
        {
            // No cut: a plain right triangle.
            points[0] = new Point(originX, originY);
            points[1] = new Point(bounds.getWidth() + originX, originY);
            points[2] = new Point(originX, bounds.getHeight() + originY);
            // The default triangle has its right angle at the top-left. Orientations 2, 3 and 4
            // replace one vertex with the bottom-right corner, which moves the right angle to the
            // bottom-left, bottom-right or top-right respectively.
            switch (shape.orientation)
            {
                case 2:
                    points[1] = new Point(bounds.getWidth() + originX, bounds.getHeight() + originY);
                    break;
                case 3:
                    points[0] = new Point(bounds.getWidth() + originX, bounds.getHeight() + originY);
                    break;
                case 4:
                    points[2] = new Point(bounds.getWidth() + originX, bounds.getHeight() + originY);
                    break;
            }

            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[0]);
            path.closeFigure();
        }
        else
        {

            // A cut equal to the full height (adjust value 100000) reduces the shape to the whole
            // rectangle. The tolerance absorbs float rounding.
            if (Math.abs(arcSize - bounds.getHeight()) < 1e-5)
            {

                Bounds bbds = new Bounds(originX, originY, bounds.getWidth(), bounds.getHeight());

                path.addBounds(bbds);
            }
            else
            {

                // Each case is the matching triangle with its right-angle corner replaced by a
                // diagonal running arcSize along the vertical leg and arcWidth along the
                // horizontal leg. Case 1 cuts the top-left corner, case 2 the bottom-left, case 3
                // the bottom-right and case 4 the top-right.
                switch (shape.orientation)
                {
                    case 1:
                        points[0] = new Point(originX, originY + arcSize);
                        points[1] = new Point(originX + arcWidth, originY);
                        points[2] = new Point(bounds.getWidth() + originX, originY);
                        points[3] = new Point(originX, bounds.getHeight() + originY);
                        break;

                    case 2:
                        points[0] = new Point(originX, originY);
                        points[1] = new Point(bounds.getWidth() + originX, bounds.getHeight() + originY);
                        points[2] = new Point(arcWidth + originX, bounds.getHeight() + originY);
                        points[3] = new Point(originX, bounds.getHeight() - arcSize + originY);
                        break;
                    case 3:
                        points[0] = new Point(bounds.getWidth() + originX, originY);
                        points[1] = new Point(bounds.getWidth() + originX,  bounds.getHeight() - arcSize + originY);
                        points[2] = new Point(bounds.getWidth() - arcWidth+ originX, bounds.getHeight() + originY);
                        points[3] = new Point(originX, bounds.getHeight() + originY);
                        break;
                    case 4:
                        points[0] = new Point(originX, originY);
                        points[1] = new Point(bounds.getWidth() - arcWidth+ originX,  originY);
                        points[2] = new Point(bounds.getWidth() + originX, arcSize + originY);
                        points[3] = new Point(bounds.getWidth() + originX, bounds.getHeight() + originY);
                        break;
                }

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                path.addLine(points[2], points[3]);
                path.addLine(points[3], points[0]);

                path.closeFigure();
            }
        }
        return path;
    }

}
