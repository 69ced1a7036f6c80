/*
 * Builds the outline path for an arrow-shaped element inside given bounds, from a stem width and
 * head distance derived from the element's adjustment values. createClipTransform first turns
 * zero, one or two adjustments into notchWidth and notchLength, falling back to fixed fractions of
 * the bounds. Two collapsed cases return a short set of open lines or a triangle; otherwise the
 * element's orientation chooses seven points that are joined in order and closed.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class OutlineShapeFactory extends AnnotationPainter
{
  public OutlineShapeFactory(Canvas3 canvas, float arrowX, float arrowY, CalloutModel element)
  {
    super(canvas, arrowX, arrowY, element);
  }

  @Override
  public Path createClipTransform(Bounds bounds)
  {
    // Seven points are enough for the stem-and-head outline; the collapsed cases use only the
    // first three or four.
    Point[] pointArrays = new Point[7];

    Path pathArrays = new Path();

    int adjustCount = this.element.adjustments.values.size();
    float notchLength;
    float notchWidth;
    // adjust values are given in 1/21600 of the shape size
    if (adjustCount != 1) {
      // With two values, index 1 sets the stem width and index 0 the head distance, each read in
      // 1/21600 units.
      if (adjustCount == 2) {
        // The value is a per-side inset: width 200 and value 5400 give 200 - 5400/21600*2*200 =
        // 100. A value of 10800 or more gives 0 or less.
        notchWidth = bounds
          .getWidth() - DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(1).getValue())) / 21600.0F * 2.0F * 
          bounds.getWidth();

        // Taken directly as a fraction of height: value 10800 with height 100 gives 50.
        notchLength = DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * bounds
          .getHeight();
      }
      else {
        // Zero, or three or more, adjustments use fixed fractions: about 74.8% of the height, and
        // a width of 1 - 2*0.24842593, about 50.3%, of the bounds.
        notchLength = bounds.getHeight() * 0.74819446F;
        notchWidth = bounds.getWidth() - bounds.getWidth() * 0.24842593F * 2.0F;
      }
    }
    else if (this.element.adjustments.values.get(0).getId() != 327) {
      // A single value whose id isn't 327 sets only the width, with the same inset formula as
      // above.
      notchWidth = bounds
        .getWidth() - DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * 2.0F * 
        bounds.getWidth();

      notchLength = bounds.getHeight() * 0.74819446F;
    }
    else {
      // A single id-327 value is measured the other way: height 100 and value 5400 give 100 - 25 =
      // 75, unlike the two-value case.
      notchLength = bounds
        .getHeight() - DataUtil.toNumber(Integer.valueOf(this.element.adjustments.values.get(0).getValue())) / 21600.0F * 
        bounds.getHeight();

      notchWidth = bounds.getWidth() - bounds.getWidth() * 0.24842593F * 2.0F;
    }

    // A zero-width stem whose head distance equals the full height yields three unclosed lines:
    // along the top edge through its midpoint, and down the middle to the bottom.
    if ((notchWidth <= 0.0F) && (notchLength == bounds.getHeight()))
    {
      pointArrays[0] = new Point(bounds
        .getX(), bounds
        .getY());
      pointArrays[1] = new Point(bounds
        .getX() + bounds.getWidth() / 2.0F, bounds
        .getY());

      pointArrays[2] = new Point(bounds
        .getWidth() + bounds.getX(), bounds
        .getY());

      pointArrays[3] = new Point(bounds
        .getWidth() / 2.0F + bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pathArrays.addLine(pointArrays[0], pointArrays[1]);
      pathArrays.addLine(pointArrays[1], pointArrays[2]);
      pathArrays.addLine(pointArrays[1], pointArrays[3]);

      return pathArrays;
    }if ((notchWidth <= 0.0F) && (notchLength <= 0.0F)) {
      pointArrays[0] = new Point(bounds
        .getWidth() / 2.0F + bounds.getX(), bounds
        .getY());
      pointArrays[1] = new Point(bounds.getWidth() + bounds.getX(), bounds
        .getHeight() + bounds.getY());
      pointArrays[2] = new Point(bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pathArrays.addLine(pointArrays[0], pointArrays[1]);
      pathArrays.addLine(pointArrays[1], pointArrays[2]);
      pathArrays.addLine(pointArrays[2], pointArrays[0]);

      return pathArrays;
    }

    // Values 1 and 4 build the same downward shape, and 2 and 3 the same upward one; any other
    // value leaves all seven entries null.
    switch (this.element.orientation) {
    // Example with x=0, y=0, width 200, height 100, notchWidth 100, notchLength 75: points (50,0),
    // (150,0), (150,75), (200,75), (100,100), (0,75), (50,75).
    case 1:
      pointArrays[0] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds
        .getX(), bounds
        .getY());

      pointArrays[1] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds
        .getX(), bounds
        .getY());

      pointArrays[2] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds
        .getX(), bounds
        .getY() + notchLength);

      pointArrays[3] = new Point(bounds
        .getWidth() + bounds.getX(), bounds
        .getY() + notchLength);

      pointArrays[4] = new Point(bounds
        .getWidth() / 2.0F + bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pointArrays[5] = new Point(bounds
        .getX(), bounds
        .getY() + notchLength);

      pointArrays[6] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds
        .getX(), notchLength + bounds.getY());

      break;
    // Here notchLength is measured up from the bottom: the head spans from the tip at top centre
    // down to y + height - notchLength, and the stem runs on to the bottom edge.
    case 2:
      pointArrays[0] = new Point(bounds
        .getX(), bounds
        .getHeight() - notchLength + bounds
        .getY());
      pointArrays[1] = new Point(bounds
        .getWidth() / 2.0F + bounds.getX(), bounds
        .getY());

      pointArrays[2] = new Point(bounds
        .getWidth() + bounds.getX(), bounds
        .getHeight() - notchLength + bounds
        .getY());

      pointArrays[3] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds.getX(), bounds
        .getHeight() - notchLength + bounds.getY());

      pointArrays[4] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pointArrays[5] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pointArrays[6] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds.getX(), bounds
        .getHeight() - notchLength + bounds.getY());

      break;
    case 3:
      pointArrays[0] = new Point(bounds
        .getX(), bounds
        .getHeight() - notchLength + bounds
        .getY());
      pointArrays[1] = new Point(bounds
        .getWidth() / 2.0F + bounds.getX(), bounds
        .getY());

      pointArrays[2] = new Point(bounds
        .getWidth() + bounds.getX(), bounds
        .getHeight() - notchLength + bounds
        .getY());

      pointArrays[3] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds.getX(), bounds
        .getHeight() - notchLength + bounds.getY());

      pointArrays[4] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pointArrays[5] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pointArrays[6] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds.getX(), bounds
        .getHeight() - notchLength + bounds.getY());

      break;
    case 4:
      pointArrays[0] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds
        .getX(), bounds
        .getY());

      pointArrays[1] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds
        .getX(), bounds
        .getY());

      pointArrays[2] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + notchWidth + bounds
        .getX(), bounds
        .getY() + notchLength);

      pointArrays[3] = new Point(bounds
        .getWidth() + bounds.getX(), bounds
        .getY() + notchLength);

      pointArrays[4] = new Point(bounds
        .getWidth() / 2.0F + bounds.getX(), bounds
        .getHeight() + bounds.getY());

      pointArrays[5] = new Point(bounds
        .getX(), bounds
        .getY() + notchLength);

      pointArrays[6] = new Point((bounds
        .getWidth() - notchWidth) / 2.0F + bounds
        .getX(), notchLength + bounds.getY());
    }

    // Joining 0 to 6 and 6 back to 0 covers every edge; closePath then marks the figure closed.
    pathArrays.addLine(pointArrays[0], pointArrays[1]);
    pathArrays.addLine(pointArrays[1], pointArrays[2]);
    pathArrays.addLine(pointArrays[2], pointArrays[3]);
    pathArrays.addLine(pointArrays[3], pointArrays[4]);
    pathArrays.addLine(pointArrays[4], pointArrays[5]);
    pathArrays.addLine(pointArrays[5], pointArrays[6]);
    pathArrays.addLine(pointArrays[6], pointArrays[0]);
    pathArrays.closePath();

    return pathArrays;
  }
}
