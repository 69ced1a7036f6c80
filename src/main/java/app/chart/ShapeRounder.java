package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class ShapeRounder extends ShapeRenderer4
{
  /**
   * Static, so a change affects every instance; corner offset is 0.2 of the width.
   */
  public static float cornerRatio = 0.2F;

  public ShapeRounder(Canvas3 paramCanvas2, float paramFloat1, float paramFloat2, ShapeStyle paramShapeStyle)
    throws Exception
  {
    super(paramCanvas2, paramFloat1, paramFloat2, paramShapeStyle);
  }

  @Override
  public Path createShape(Bounds paramBounds)
  {
    paramBounds.getX();
    paramBounds.getY();
    paramBounds.getWidth();
    paramBounds.getHeight();
    Point[] arrayOfPoint = new Point[4];
    // Width 100 gives a corner offset of 20. Points are placed from originX/originY, not from the
    // bounds' x and y.
    float f3 = cornerRatio * paramBounds.getWidth();
    switch (this.shape.variant)
    {
    // Variants 1 and 3 inset the top-left and bottom-right corners: (20,0), (100,0), (80,h),
    // (0,h). Variants 2 and 4 mirror this. Any other variant leaves every point null.
    case 1:
    case 3:
      arrayOfPoint[0] = new Point(f3 + this.originX, this.originY);
      arrayOfPoint[1] = new Point(paramBounds.getWidth() + this.originX, this.originY);
      arrayOfPoint[2] = new Point(paramBounds.getWidth() - f3 + this.originX, paramBounds.getHeight() + this.originY);
      arrayOfPoint[3] = new Point(this.originX, paramBounds.getHeight() + this.originY);
      break;
    case 2:
    case 4:
      arrayOfPoint[0] = new Point(this.originX, this.originY);
      arrayOfPoint[1] = new Point(paramBounds.getWidth() - f3 + this.originX, this.originY);
      arrayOfPoint[2] = new Point(paramBounds.getWidth() + this.originX, paramBounds.getHeight() + this.originY);
      arrayOfPoint[3] = new Point(f3 + this.originX, paramBounds.getHeight() + this.originY);
    }
    Path localPath = new Path();
    localPath.setPoints(arrayOfPoint);
    return localPath;
  }

  @Override
  public void drawElement(Bounds paramBounds)
    throws Exception
  {
    super.drawElement(inset(paramBounds));
  }

  /**
   * Narrows the box by the corner offset on each side: x 10, width 100 becomes x 30, width 60. y
   * and height are unchanged.
   */
  public final Bounds inset(Bounds paramBounds) {
    float f1 = cornerRatio * paramBounds.getWidth();
    float f2 = paramBounds.getX() + f1;
    float f3 = paramBounds.getY();
    float f4 = paramBounds.getWidth() - 2.0F * f1;
    float f5 = paramBounds.getHeight();
    return new Bounds(f2, f3, f4, f5);
  }
}
