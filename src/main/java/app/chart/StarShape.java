/*
 * Builds a star outline as a path fitted to the given bounds, with the depth of its inner vertices
 * set by an adjustment value taken from the shape's first item when there is one. createShape also
 * stores, in the bounds field, a rectangle spanned by three inner vertices. drawBody draws with
 * that field, which holds this rectangle only after createShape has run.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/*
 * Draws a star fitted to the given bounds
 */
public class StarShape extends ShapeRenderer4 {

  public StarShape(final Canvas3 chart,float x, float y, ShapeStyle shapeStyle) throws Exception {
    super(chart, x, y, shapeStyle);
  }

  public Bounds bounds = Bounds.create();

  @Override
  public Path createShape(Bounds bounds) {

    float x = bounds.getX();
    float y = bounds.getY();
    float width = bounds.getWidth();
    float height = bounds.getHeight();

    EntryList3 entryList = shape.getItems(); 
    // Default used when the shape has no items; the first item replaces it below.
    float adjustment = 42533;
    float length;
    if(entryList != null) {
        if(shape.getItems().items.size() > 0) {
            // Need to set size as this may be different to overall width and height
          if (width > height) {
            length = Math.min(width, height);
          } else {
            length = Math.max(width, height);
          }
          adjustment = DataUtil.toFloat(shape.getItems().items.get(0));
        } else {
          if (width > height) {
            length = Math.min(width, height);
          } else {
            length = Math.max(width, height);
          }
        }
    } else {
      if (width > height) {
        length = Math.min(width, height);
      } else {
        length = Math.max(width, height);
      } 
    }
    // The adjustment is scaled per 100000 of length, e.g. length 100 and adjustment 50000 give
    // adjValue 50.
    float adjValue = (length * adjustment) / (float) 100000;
    float side = (float)(width / Math.cos(AngleUtils.toRadians(18)));
    // Since bounds.getHeight() equals height, this reduces to 2 * adjValue, e.g. adjValue 25 gives
    // capHead 50.
    float capHead = height - ((bounds.getHeight() / 2 - adjValue) * 2);
    float deltaSidePt = side * capHead / height;

    // Shifts the start left by half the extra width of side over width, so the widened ellipse
    // stays centred on the bounds.
    float startX = (float)(x - (side * (1.0 - Math.cos(AngleUtils.toRadians(18)) )) / 2.0);

    Path path = new Path();
    Point[] points = new Point[3];
    Point[] pathBounds = new Point[3];
    // Each pass adds an outer point at 18 + 36i degrees, an inner point 18 degrees further and the
    // next outer point; ten passes close the outline.
    for (int i = 0; i < 10; i++) {
      points[0] = new Point((int)(startX + (side / 2) + ((side / 2) * Math.cos(AngleUtils.toRadians(18 + 36 * i)))), 
              (int)(y + (height / 2) + ((height / 2) * -Math.sin(AngleUtils.toRadians(18 + 36 * i)))));
      points[2] = new Point((int)(startX + (side / 2) + ((side / 2) * Math.cos(AngleUtils.toRadians(18 + 36 * (i + 1))))), 
              (int)(y + (height / 2) + ((height / 2) * -Math.sin(AngleUtils.toRadians(18 + 36 * (i + 1))))));
      points[1] = new Point((int)(startX + (side / 2) + ((deltaSidePt / 2) * Math.cos(AngleUtils.toRadians(18 + 36 * i + 18)))), 
              (int)(y + (height / 2) + ((capHead / 2) * -Math.sin(AngleUtils.toRadians(18 + 36 * i + 18)))));
      
      path.addSegment(points[0], points[1]);
      path.addSegment(points[1], points[2]);
      // Passes 0, 3 and 5 hold the inner vertices at 36, 144 and 216 degrees.
      if(i == 0) {
        pathBounds[0] = new Point(points[1].getX(), points[1].getY());
      } else if(i == 3){
        pathBounds[1] = new Point(points[1].getX(), points[1].getY());
      } else if (i == 5){
        pathBounds[2] = new Point(points[1].getX(), points[1].getY());
      }
    }
    this.bounds.setX(pathBounds[1].getX());
    this.bounds.setY(pathBounds[1].getY());
    this.bounds.setWidth(pathBounds[0].getX() - pathBounds[1].getX());
    this.bounds.setHeight(pathBounds[2].getY() - pathBounds[1].getY());
    return path;
  }
  
  @Override
  public void drawBody() throws Exception {
    super.drawElement(bounds);
  }
  
}
