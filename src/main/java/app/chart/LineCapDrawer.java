/*
 * Draws lines and paths with caps at both ends. For each cap, buildCap gives a filled shape (a
 * closed adjustable cap, or a gradient cap's start path) and buildBaseCap gives an open outline
 * drawn with the pen (an open adjustable cap, or the gradient's end path). drawLine and
 * drawCapLines work out the outward direction at each end. drawCapPair then runs drawCapSegment
 * once per end; it draws the cap paths at the end point and pulls that point back along the
 * direction by the cap's reach. Curves and plain paths go straight to the canvas without caps.
 */
package app.chart;

import app.biff.util.geom.Point;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.graphics.drawing2d.AdjustableCap;
import app.biff.util.graphics.drawing2d.LineCap;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import app.chart.drawing.ColorGradient;

public class LineCapDrawer implements LineCapHandler {
  /**
   * Returns the filled part of a cap in cap units, with the tip at the origin and the body along
   * negative y. An open adjustable cap yields null here, because buildBaseCap supplies its shape.
   * Any LineCap that is neither an AdjustableCap nor a ColorGradient throws.
   */
  public final Path buildCap(LineCap cap, BrushPaint pen) {
    Path path = null;
    if (cap == null)
      return null; 
    if (cap instanceof AdjustableCap) {
      AdjustableCap adjustableCap = (AdjustableCap)cap;
      if (adjustableCap.isClosed()) {
        path = new Path();
        // Zero angle gives a plain triangle: base corners at (-w/2, -h) and (w/2, -h), tip at the
        // origin.
        if (adjustableCap.getAngle() == 0.0F) {
          Point[] points = new Point[3];
          points[0] = new Point(-adjustableCap.getWidth() / 2.0F, -adjustableCap.getHeight());
          points[1] = new Point(adjustableCap.getWidth() / 2.0F, -adjustableCap.getHeight());
          points[2] = new Point(0.0F, 0.0F);
          path.setPoints(points);
        } else {
          Point[] points = new Point[5];
          // A non-zero angle notches the base with two inner points at x = ±0.5. For width 4,
          // height 3 and angle 1, atan2(2, 3) has tangent 2/3, so offset = (2 - 0.5) / (2/3) * 1 /
          // 3 = 0.75 and the inner points lie at y = -2.25.
          double angle = Math.atan2((adjustableCap.getWidth() / 2.0F), adjustableCap.getHeight());
          // height of the two inner points above the cap base
          double offset = ((adjustableCap.getWidth() / 2.0F) - 0.5D) / Math.tan(angle) * adjustableCap.getAngle() / adjustableCap.getHeight();
          points[0] = new Point(-adjustableCap.getWidth() / 2.0F, -adjustableCap.getHeight());
          points[1] = new Point(-0.5F, (float)(-adjustableCap.getHeight() + offset));
          points[2] = new Point(0.5F, (float)(-adjustableCap.getHeight() + offset));
          points[3] = new Point(adjustableCap.getWidth() / 2.0F, -adjustableCap.getHeight());
          points[4] = new Point(0.0F, 0.0F);
          path.setPoints(points);
        } 
        // For pens up to 1 wide the cap is doubled here, and drawCapSegment then scales it by 1,
        // so such a cap ends up at twice its nominal size.
        if (pen.getWidth() <= 1.0F)
          path.transform(new Matrix(2.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F)); 
      } 
      // path is still null when the adjustable cap is open.
      return path;
    } 
    if (!(cap instanceof ColorGradient))
      throw new IllegalArgumentException("You should use ApsCustomLineCap instead of CustomLineCap"); 
    return ((ColorGradient)cap).getStart();
  }
  
  /**
   * Returns the points after the last point, above index 0, whose type byte is 129: the trailing
   * run that the caps attach to. With six points and type 129 only at index 2, the result holds
   * points 3 to 5. If 129 sits on the last point the result is empty. If no such point exists, the
   * path's getPoints result is returned as is.
   */
  public final Point[] extractPoints(Path path) {
    Point[] points = path.getPoints();
    for (int i = path.getPointCount() - 1; i > 0; i--) {
      if (129 == (path.getTypes()[i] & 0xFF)) {
        points = new Point[path.getPointCount() - 1 - i];
        System.arraycopy(path.getPoints(), i + 1, points, 0, points.length);
        break;
      } 
    } 
    return points;
  }
  
  /**
   * Builds the open part of a cap: for an open adjustable cap, two strokes from the base corners
   * (±w/2, -h) to the tip at the origin. A closed adjustable cap returns null, since buildCap
   * gives its filled shape. The result is doubled for thin pens, as in buildCap.
   */
  public final Path buildBaseCap(LineCap cap, BrushPaint pen) {
    if (cap == null)
      return null; 
    if (cap instanceof AdjustableCap) {
      AdjustableCap adjustableCap = (AdjustableCap)cap;
      if (adjustableCap.isClosed())
        return null; 
      Path path = new Path();
      path.addSegment(new Point(adjustableCap.getWidth() / 2.0F, -adjustableCap.getHeight()), new Point(0.0F, 0.0F));
      path.addSegment(new Point(-adjustableCap.getWidth() / 2.0F, -adjustableCap.getHeight()), new Point(0.0F, 0.0F));
      if (pen.getWidth() <= 1.0F)
        path.transform(new Matrix(2.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F)); 
      return path;
    } 
    if (!(cap instanceof ColorGradient))
      throw new IllegalArgumentException("You should use ApsCustomLineCap instead of CustomLineCap"); 
    return ((ColorGradient)cap).getEnd();
  }
  
  /**
   * Draws the start cap at points[0], aimed away from points[1], and the end cap at the last
   * point, aimed away from the one before it. The adjusted points are written back into the array.
   * The one-element arrays carry each point into and out of drawCapSegment. points needs at least
   * two entries.
   */
  public final void drawCapPair(Canvas3 g, BrushPaint p, Path capPathStart, Path capPathEnd, Path basePathStart, Path basePathEnd, double startAngle, double endAngle, LineCap start, LineCap end, int startAdj, int endAdj, Point[] points) {
    Point ptCap = new Point();
    Point ptP = new Point();
    Point ptCap1 = points[0];
    Point ptP1 = points[1];
    Point[] ptResultsCap = {ptCap1};
    Point[] ptResultsP = {ptP1};
    drawCapSegment(g, p, capPathStart, basePathStart, startAngle, start, startAdj, ptResultsCap, ptResultsP);
    ptCap1 = ptResultsCap[0];
    ptP1 = ptResultsP[0];
    points[0] = ptCap1;
    points[1] = ptP1;
    ptCap1 = points[points.length - 1];
    ptP1 = points[points.length - 2];
    ptResultsCap[0] = ptCap1;
    ptResultsP[0] = ptP1;
    drawCapSegment(g, p, capPathEnd, basePathEnd, endAngle, end, endAdj, ptResultsCap, ptResultsP);
    points[points.length - 1] = ptResultsCap[0];
    points[points.length - 2] = ptResultsP[0];
  }
  
  /**
   * Puts the cap direction, pointing from ptP toward ptCap, into endAngle[0]. It writes into
   * ptAd[0] which point drawCapSegment must move: 3 for coincident points, 1 for a vertical
   * segment shorter than the reach, 2 for a short horizontal one. Otherwise ptAd[0] keeps what the
   * caller passed.
   */
  public final void computeCapAngle(BrushPaint p, Point ptCap, Point ptP, Point ptPminus1, LineCap cap, double[] endAngle, int[] ptAd) {
    double dx = ptCap.getX() - ptP.getX();
    double dy = ptCap.getY() - ptP.getY();
    float shift = 0.0F;
    if (cap instanceof AdjustableCap) {
      // Reach of the cap: twice the adjustable cap's height plus the pen width. A gradient cap
      // reaches only the pen width, and any other cap reaches 0.
      shift = ((AdjustableCap)cap).getHeight() * 2.0F + p.getWidth();
    } else if (cap instanceof ColorGradient) {
      shift = p.getWidth();
    } 
    // Coincident points take the axis-aligned direction from ptPminus1 to ptP. If neither test
    // below matches, endAngle[0] keeps its incoming value.
    if (0.0D == dx && 0.0D == dy) {
      if (ptP.getX() == ptPminus1.getX() && ptP.getY() < ptPminus1.getY()) {
        endAngle[0] = -1.5707963267948966D;
      } else if (ptP.getX() == ptPminus1.getX() && ptP.getY() > ptPminus1.getY()) {
        endAngle[0] = 1.5707963267948966D;
      } else if (ptP.getY() == ptPminus1.getY() && ptP.getX() < ptPminus1.getX()) {
        endAngle[0] = Math.PI;
      } else if (ptP.getY() == ptPminus1.getY() && ptP.getX() > ptPminus1.getX()) {
        endAngle[0] = 0.0D;
      } 
      ptAd[0] = 3;
    } else if (0.0D == dx && 0.0D != dy && Math.abs(dy) < shift) {
      endAngle[0] = Math.asin(dy / shift);
      ptAd[0] = 1;
    } else if (0.0D == dy && Math.abs(dx) < shift) {
      endAngle[0] = Math.acos(dx / shift);
      ptAd[0] = 2;
    } else {
      endAngle[0] = Math.atan2(dy, dx);
    } 
  }
  
  /**
   * Draws one cap at ptCap[0], then pulls an end point back by the cap's reach along endAngle.
   * pathFill and pathDraw are transformed in place, so each must be built fresh per call, as
   * drawLine and drawCapLines do. The pen's width, offsets and rotation change only for the
   * duration of a fill and are put back afterwards.
   */
  public final void drawCapSegment(Canvas3 g, BrushPaint p, Path pathFill, Path pathDraw, double endAngle, LineCap cap, int modifyCapP, Point[] ptCap, Point[] ptP) {
    Point ptRotCap = ptCap[0];
    // endAngle is in radians; dividing by π/180 gives degrees for Matrix.rotate.
    double angle = endAngle / 0.017453292519943295D;
    float shift = 0.0F;
    if (cap instanceof AdjustableCap) {
      // The reach here is one cap height plus the pen width, whereas computeCapAngle uses twice
      // the height for its short-segment tests.
      shift = ((AdjustableCap)cap).getHeight() + p.getWidth();
    } else if (cap instanceof ColorGradient) {
      shift = p.getWidth();
    } 
    float tmpWidth = p.getWidth();
    // Caps scale with the pen width, but never by less than 1.
    if (p.getWidth() <= 1.0F)
      tmpWidth = 1.0F; 
    if (pathFill != null) {
      Matrix scale = new Matrix();
      // The path is scaled up by 1000 and the canvas down by 0.001, so the two factors cancel. The
      // translation is multiplied by 1000 because it runs in the scaled-down space. The net effect
      // is that the cap is scaled by tmpWidth, rotated by angle − 90 degrees and placed at the cap
      // point.
      scale.scale(tmpWidth * 1000.0F, tmpWidth * 1000.0F);
      scale.rotate((float)(angle + -90.0D));
      pathFill.transform(scale);
      g.scale(0.001F, 0.001F);
      g.translate(ptRotCap.getX() * 1000.0F, ptRotCap.getY() * 1000.0F);
      float tmp = p.getWidth();
      // The fill runs with a pen width of 1, and the saved width is restored right after.
      p.setWidth(1.0F);
      // The pen itself fills the cap only at angle 0; a solid paint in the pen colour fills it
      // every time.
      if (angle == 0.0D)
        g.fillPath(p, pathFill); 
      g.fillPath(new SolidPaint(p.getColor()), pathFill);
      p.setWidth(tmp);
      // Translate and scale are undone in reverse order, so the canvas transform is back to its
      // old state before pathDraw is drawn.
      g.translate(-ptRotCap.getX() * 1000.0F, -ptRotCap.getY() * 1000.0F);
      g.scale(1000.0F, 1000.0F);
    } 
    if (pathDraw != null) {
      Matrix scale = new Matrix();
      // The open part is scaled by the pen width alone, with the same rotation, and drawn at the
      // cap point in canvas units.
      scale.scale(tmpWidth, tmpWidth);
      scale.rotate((float)(angle + -90.0D));
      pathDraw.transform(scale);
      g.translate(ptRotCap.getX(), ptRotCap.getY());
      int oldOx = p.getOffsetX();
      int oldOy = p.getOffsetY();
      int oldRot = p.getRotation();
      // The cap's own offsets and rotation apply to the pen for this one fill; the saved values
      // are restored afterwards.
      if (cap != null) {
        int[] cox = new int[1];
        int[] coy = new int[1];
        cap.getOffsets(cox, coy);
        int ox = cox[0];
        int oy = coy[0];
        p.setOffsetX(ox);
        p.setOffsetY(oy);
        p.setRotation(cap.getRotation());
      } 
      g.fillPath(p, pathDraw);
      p.setOffsetX(oldOx);
      p.setOffsetY(oldOy);
      p.setRotation(oldRot);
      g.translate(-ptRotCap.getX(), -ptRotCap.getY());
    } 
    // move the affected end point back by the cap length along the angle
    switch (modifyCapP) {
      // Modes 0 and 3 move the cap point itself: a cap at (10, 0) with angle 0 and shift 3 moves
      // to (7, 0). Mode 3 also makes ptP that same Point object.
      case 0:
      case 3:
        ptCap[0].setX((float)(ptCap[0].getX() - shift * Math.cos(endAngle)));
        ptCap[0].setY((float)(ptCap[0].getY() - shift * Math.sin(endAngle)));
        if (3 == modifyCapP)
          ptP[0] = ptCap[0]; 
        break;
      // Modes 1 and 2 move ptP along x only or along y only, and the cap point becomes that
      // object. The Point objects change in place, so the caller's array already sees the move.
      case 1:
        ptP[0].setX((float)(ptP[0].getX() - shift * Math.cos(endAngle)));
        ptCap[0] = ptP[0];
        break;
      case 2:
        ptP[0].setY((float)(ptP[0].getY() - shift * Math.sin(endAngle)));
        ptCap[0] = ptP[0];
        break;
    } 
  }
  
  @Override
  public void drawLine(Canvas3 g, BrushPaint p, LineCap start, LineCap end, float x1, float y1, float x2, float y2) {
    Path pathStart = buildCap(start, p);
    Path pathEnd = buildCap(end, p);
    Path pathFillStart = buildBaseCap(start, p);
    Path pathFillEnd = buildBaseCap(end, p);
    double angle2 = Math.atan2((y1 - y2), (x1 - x2));
    double angle1 = Math.atan2((y2 - y1), (x2 - x1));
    Point[] pts = new Point[2];
    pts[0] = new Point(x1, y1);
    pts[1] = new Point(x2, y2);
    drawCapPair(g, p, pathStart, pathEnd, pathFillStart, pathFillEnd, angle2, angle1, start, end, 0, 0, pts);
    g.drawLine(p, pts[0], pts[1]);
  }
  
  @Override
  public void drawCurve(Canvas3 g, BrushPaint p, LineCap start, LineCap end, float x1, float y1, float x2, float y2, float x3, float y3) {
    g.drawCurve(p, x1, y1, x2, y2, x3, y3);
  }
  
  @Override
  public void drawCapLines(Canvas3 g, BrushPaint p, LineCap start, LineCap end, Path path) {
    if (path == null || path.getPointCount() == 0)
      return; 
    Point[] ptCaps = extractPoints(path);
    if (ptCaps == null || ptCaps.length < 2)
      return; 
    Path pathStart = buildCap(start, p);
    Path pathEnd = buildCap(end, p);
    Path pathFillStart = buildBaseCap(start, p);
    Path pathFillEnd = buildBaseCap(end, p);
    if (2 > ptCaps.length)
      return; 
    if (2 == ptCaps.length) {
      double angle2 = Math.atan2((ptCaps[0].getY() - ptCaps[1].getY()), (ptCaps[0].getX() - ptCaps[1].getX()));
      double angle1 = Math.atan2((ptCaps[1].getY() - ptCaps[0].getY()), (ptCaps[1].getX() - ptCaps[0].getX()));
      drawCapPair(g, p, pathStart, pathEnd, pathFillStart, pathFillEnd, angle2, angle1, start, end, 0, 0, ptCaps);
    } else {
      double[] angles = new double[1];
      int[] ptAd = new int[1];
      computeCapAngle(p, ptCaps[0], ptCaps[1], ptCaps[2], start, angles, ptAd);
      double angle2 = angles[0];
      int modifyCapStartP = ptAd[0];
      int cnt = ptCaps.length;
      double[] endAngles = new double[1];
      int[] endPtAd = new int[1];
      computeCapAngle(p, ptCaps[cnt - 1], ptCaps[cnt - 2], ptCaps[cnt - 3], end, endAngles, endPtAd);
      double angle1 = endAngles[0];
      int modifyCapEndP = endPtAd[0];
      drawCapPair(g, p, pathStart, pathEnd, pathFillStart, pathFillEnd, angle2, angle1, start, end, modifyCapStartP, modifyCapEndP, ptCaps);
    } 
    // The run is the path's tail, so the moved points overwrite the last ptCaps.length entries. A
    // new path with the original types is then filled.
    Point[] pts = path.getPoints();
    System.arraycopy(ptCaps, 0, pts, pts.length - ptCaps.length, ptCaps.length);
    g.fillPath(p, new Path(pts, path.getTypes()));
  }
  
  @Override
  public void drawPath(Canvas3 g, BrushPaint p, LineCap start, LineCap end, Point[] points, int offset, int ptCount, float baseLine) {
    g.drawPath(p, points, offset, ptCount, baseLine);
  }
}
