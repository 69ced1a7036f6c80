/*
 * Builds an 11-point block arrow: a rectangular body, a narrower neck and a triangular head.
 * Orientations 1 and 2 point the head left; orientations 3 and 4 point it right. createShape sizes
 * the arrow from shape.getBounds() rather than its argument and stores a rectangle taken from the
 * first three points. clampBounds returns that stored rectangle, so it reflects the most recent
 * createShape call.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class StepShape extends ShapeRenderer4
{

    /**
     * Stays an empty Bounds until createShape runs.
     */
    public Bounds bounds=new Bounds();
    public StepShape(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception {
        super(canvas, left, top, shape);
    }
    /**
     * Ignores its argument and returns the rectangle saved by the last createShape call.
     */
    @Override
    public Bounds clampBounds(Bounds bounds)
    {
        return this.bounds;
    }

    @Override
    public Path createShape(Bounds bounds)
    {
        float left=originX;
        float top=originY;
        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();
        float s = Math.min(width, height);
        float b;

        float arcSize;
        float arcWidth;
        float stemLength;
        // Once any adjust value exists, up to four are read; missing ones keep their default. The
        // first three scale by the shorter side, the last by the width.
        if(shape.getAdjustValues()!=null && shape.getAdjustValues().values.size()>0){

            arcSize= (DataUtil.toFloat(shape.getAdjustValues().values.get(0))) / 100000f * s;
            arcWidth= shape.getAdjustValues().values.size()>1 ? ((DataUtil.toFloat(shape.getAdjustValues().values.get(1))) * (s)) / 100000f : .25f*s;
            b            = shape.getAdjustValues().values.size()>2 ? ((s) * (DataUtil.toFloat(shape.getAdjustValues().values.get(2)))) / 100000f : .25f*s;
            stemLength   = shape.getAdjustValues().values.size()>3 ? ((DataUtil.toFloat(shape.getAdjustValues().values.get(3))) * (width)) / 100000f : .64616f*width;

        }else{
            arcSize=(.25f*s);
            stemLength=(.64616f*width);
            b=arcSize;
            arcWidth=b;

        }

        // The neck's half-thickness is arcSize / 2 because ef = halfHeight - arcSize / 2. The head
        // reaches arcWidth above and below the centre line because cd = halfHeight - arcWidth. The
        // head is b long. With width 200, height 100 and defaults, s is 100, each value is 25, and
        // the stem is 129.23 long. This gives cd = 25 and ef = 37.5, so in orientation 3 the head
        // starts at x 175 and its tip is at (200, 50).
        float pathSize = width - b;
        float halfHeight = height / 2;
        float cd = halfHeight - arcWidth;
        float ef = halfHeight - arcSize / 2;

        Path path = new Path();
        Point[] points = new Point[11];
        switch (shape.orientation)
        {
            case 1:
            case 2:
            {
                float right = width + left;
                float stemX = right - stemLength;
                float bottom = height + top;
                float headX = b + left;
                points[0] = new Point(stemX, top);
                points[1] = new Point(right, top);
                points[2] = new Point(right, bottom);
                points[3] = new Point(stemX, bottom);
                points[4] = new Point(stemX, bottom - ef);
                points[5] = new Point(headX, bottom - ef);
                points[6] = new Point(headX, bottom - cd);
                points[7] = new Point(left, halfHeight + top);
                points[8] = new Point(headX, cd + top);
                points[9] = new Point(headX, top + ef);
                points[10] = new Point(stemX, top + ef);
                break;
            }

            case 3:
            case 4:
            {
                float stemX = stemLength + left;
                float neckTop = top + ef;
                float headX = pathSize + left;
                float bottom = top + height;
                float neckBottom = bottom - ef;
                points[0] = new Point(left, top);
                points[1] = new Point(stemX, top);
                points[2] = new Point(stemX, neckTop);
                points[3] = new Point(headX, neckTop);
                points[4] = new Point(headX, top + cd);
                points[5] = new Point(width + left, halfHeight + top);
                points[6] = new Point(headX, bottom - cd);
                points[7] = new Point(headX, neckBottom);
                points[8] = new Point(stemX, neckBottom);
                points[9] = new Point(stemX, bottom);
                points[10] = new Point(left, bottom);
                break;
            }

        }


        // Width is the distance from point 0 to point 1, and height is the distance from point 1
        // to point 2. In orientations 1 and 2 this is the body rectangle. In orientations 3 and 4,
        // point 2 sits at the neck top, so the height equals ef.
        this.bounds = new Bounds(points[0].getX(), points[0].getY(), points[1].getX()-points[0].getX(), points[2].getY()-points[1].getY());


        path.addPolygon(points);
        return path;
    }
}
