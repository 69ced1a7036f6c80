/*
 * Draws a right triangle in one of four corner layouts chosen by the shape's orientation and
 * computes a text rectangle inside it. createShape places the corners from originX/originY and the
 * size of the given bounds. clampBounds recomputes the corners from the shape's frame size and
 * writes a fixed-proportion box into the bounds passed in. Orientations outside 1 to 4 leave
 * clampBounds' input unchanged.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class TriangleShape2 extends ShapeRenderer4 {
    public TriangleShape2(Canvas3 canvas, float paramFloat1, float paramFloat2, ShapeStyle shapeStyle) throws Exception {
        super(canvas, paramFloat1, paramFloat2, shapeStyle);
    }

    @Override
    public Path createShape(Bounds paramBounds) {
        Path path = new Path();
        Point[] arrayOfPoint = new Point[3];

        // The right angle sits bottom-left for orientation 1, top-left for 2, top-right for 3 and
        // bottom-right for 4. Corner coordinates come from originX/originY, not from the bounds' x
        // and y.
        switch (this.shape.orientation) {
            default:
                break;

            case 4:
                arrayOfPoint[0] = new Point(paramBounds.getWidth() + this.originX, this.originY);
                arrayOfPoint[1] = new Point(paramBounds.getWidth() + this.originX, paramBounds.getHeight() + this.originY);
                arrayOfPoint[2] = new Point(this.originX, paramBounds.getHeight() + this.originY);
                break;

            case 3:
                arrayOfPoint[0] = new Point(this.originX, this.originY);
                arrayOfPoint[1] = new Point(paramBounds.getWidth() + this.originX, this.originY);
                arrayOfPoint[2] = new Point(paramBounds.getWidth() + this.originX, paramBounds.getHeight() + this.originY);
                break;

            case 2:
                arrayOfPoint[0] = new Point(this.originX, this.originY);
                arrayOfPoint[1] = new Point(paramBounds.getWidth() + this.originX, this.originY);
                arrayOfPoint[2] = new Point(this.originX, paramBounds.getHeight() + this.originY);
                break;

            case 1:
                arrayOfPoint[0] = new Point(this.originX, this.originY);
                arrayOfPoint[1] = new Point(paramBounds.getWidth() + this.originX, paramBounds.getHeight() + this.originY);
                arrayOfPoint[2] = new Point(this.originX, paramBounds.getHeight() + this.originY);
                break;
        }
        path.addLine(arrayOfPoint[0], arrayOfPoint[1]);
        path.addLine(arrayOfPoint[1], arrayOfPoint[2]);
        path.addLine(arrayOfPoint[2], arrayOfPoint[0]);
        path.close();
        return path;
    }

    @Override
    public Bounds clampBounds(Bounds paramBounds) {
        Point[] arrayOfPoint = new Point[3];
        // Only the frame's width and height feed the text box; its position comes from
        // originX/originY.
        Bounds localBounds = new Bounds(this.left, this.top, this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight());

        switch (this.shape.orientation) {
            default:
                return paramBounds;

            case 4:
                arrayOfPoint[0] = new Point(localBounds.getWidth() + this.originX, this.originY);
                arrayOfPoint[1] = new Point(localBounds.getWidth() + this.originX, localBounds.getHeight() + this.originY);
                arrayOfPoint[2] = new Point(this.originX, localBounds.getHeight() + this.originY);
                // For the bottom-right right angle, the box starts 40% across and 60% down.
                paramBounds.setX(arrayOfPoint[2].getX() + localBounds.getWidth() * 0.4F);
                paramBounds.setY(arrayOfPoint[0].getY() + localBounds.getHeight() * 0.6F);
                break;

            case 3:
                arrayOfPoint[0] = new Point(this.originX, this.originY);
                arrayOfPoint[1] = new Point(localBounds.getWidth() + this.originX, this.originY);
                arrayOfPoint[2] = new Point(localBounds.getWidth() + this.originX, localBounds.getHeight() + this.originY);
                paramBounds.setX(arrayOfPoint[0].getX() + localBounds.getWidth() * 0.4F);
                // For the top-right right angle, the box starts 40% across and 10% down.
                paramBounds.setY(arrayOfPoint[0].getY() + localBounds.getHeight() * 0.1F);
                break;

            case 2:
                arrayOfPoint[0] = new Point(this.originX, this.originY);
                arrayOfPoint[1] = new Point(localBounds.getWidth() + this.originX, this.originY);
                arrayOfPoint[2] = new Point(this.originX, localBounds.getHeight() + this.originY);
                // For the top-left right angle, the box starts 10% across and 10% down.
                paramBounds.setX(arrayOfPoint[0].getX() + localBounds.getWidth() * 0.1F);
                paramBounds.setY(arrayOfPoint[0].getY() + localBounds.getHeight() * 0.1F);
                break;

            case 1:
                arrayOfPoint[0] = new Point(this.originX, this.originY);
                arrayOfPoint[1] = new Point(localBounds.getWidth() + this.originX, localBounds.getHeight() + this.originY);
                arrayOfPoint[2] = new Point(this.originX, localBounds.getHeight() + this.originY);
                // For the bottom-left right angle, the box starts 10% across and 60% down.
                paramBounds.setX(arrayOfPoint[0].getX() + localBounds.getWidth() * 0.1F);
                paramBounds.setY(arrayOfPoint[0].getY() + localBounds.getHeight() * 0.6F);
                break;
        }
        // In every orientation that reaches here, the box is half the frame width and 30% of its
        // height, so the offsets keep it toward the right-angle corner. Orientation 1 with origin
        // (0,0) and a 100 × 50 frame gives x 10, y 30, width 50 and height 15.
        paramBounds.setWidth(localBounds.getWidth() * 0.5F);
        paramBounds.setHeight(localBounds.getHeight() * 0.3F);
        // The caller's Bounds object is modified in place and returned.
        return paramBounds;
    }
}
