/*
 * Models one slice of a 3D elliptical pie: an elliptical arc inside bounds, the same arc shifted
 * down by depth in y, a curved outer wall between them, and two flat side faces from the center to
 * the rim. layout converts the parameter angles baseAngle and extraAngle into the polar startAngle
 * and sweepAngle, derives rim and center points, fills and shadow edges, and must run before any
 * painting or disposing. paint draws the wall parts lying in [180,360] first, then the side faces,
 * then the wall parts in [0,180]; each wall part goes through the chart's geometry and render
 * caches. split, rotated and copy build new slices from the same geometry, and dispose and release
 * free the brush, fills and shadow edges at most once.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.chart.MathUtil;
import app.biff.util.RenderRegistry;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.graphics.SolidPaint;
import app.chart.platform.common.drawing.drawing2d.LinearGradientPaint;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PieSlice2 implements AxisProperties {

  /**
   * Degrees subtracted from both side-face angles in shade mode 2 before createShadowPaint. It is
   * a mutable static, so a change affects every slice laid out afterwards.
   */
  public static float ANGLE_OFFSET = 20;

  /**
   * One stretch of the wall: a polar angle range plus the rim points at its start (innerPoint) and
   * end (outerPoint), as produced by buildUpperSegments and buildLowerSegments.
   */
  public final class Segment {

    public Segment(float startAngle, float endAngle, Point innerPoint, Point outerPoint) {
      this.startAngle = startAngle;
      this.endAngle = endAngle;
      this.innerPoint = innerPoint;
      this.outerPoint = outerPoint;
    }

    public float getStartAngle() {
      return startAngle;
    }

    public float getEndAngle() {
      return endAngle;
    }

    public Point getInnerPoint() {
      return innerPoint;
    }

    public Point getOuterPoint() {
      return outerPoint;
    }

    public float startAngle;
    public float endAngle;
    public Point innerPoint;
    public Point outerPoint;
  }

  /**
   * Collects the parts of the slice whose polar angles fall in [0,180], counting both the first
   * lap and any wrap past 360. Example: start 150 and sweep 250 (total 400) gives 150..180, ending
   * at the left rim, and 0..40, starting at the right rim.
   */
  public final Segment[] buildUpperSegments() {
    ArrayList segments = new ArrayList();

    if (sweepAngle != 0 && (startAngle < 180 || startAngle + sweepAngle > 360)) {
      if (getStartAngle() < 180) {
        float sa = startAngle;
        Point ip = new Point(startPoint.getX(), startPoint.getY());
        float ea = getEndAngle();
        Point ep = new Point(endPoint.getX(), endPoint.getY());

        // A slice that runs past 180 is cut at the ellipse's leftmost point, so that this segment
        // stays inside [0,180].
        if (startAngle + sweepAngle > 180) {
          ea = 180;
          ep.setX(bounds.getX());
          ep.setY(center.getY());
        }

        ListUtils.addAndIndex(segments, new Segment(sa, ea, ip, ep));
      }

      // The part beyond 360 restarts at 0 from the rightmost rim point. getEndAngle already has
      // 360 removed, so comparing it with 180 clips a wrap that reaches past 540.
      if (startAngle + sweepAngle > 360) {
        float sa = 0;
        Point ip = new Point(bounds.getRight(), center.getY());
        float ea = getEndAngle();
        Point ep = new Point(endPoint.getX(), endPoint.getY());

        if (ea > 180) {
          ea = 180;
          ep.setX(bounds.getLeft());
          ep.setY(center.getY());
        }

        ListUtils.addAndIndex(segments, new Segment(sa, ea, ip, ep));
      }
    }

    return (Segment[])ListUtils.toTypedArray(segments, Segment.class);
  }

  /**
   * Collects the parts of the slice whose polar angles fall in [180,360], plus a second lap from
   * 180 when the total passes 540. Example: start 300 and sweep 300 (total 600) gives 300..360 and
   * 180..240.
   */
  public final Segment[] buildLowerSegments() {
    ArrayList segments = new ArrayList();

    if (sweepAngle != 0 && (startAngle < 0 || startAngle + sweepAngle > 180)) {

      if (startAngle + sweepAngle > 180) {
        float sa = startAngle;
        Point ip = new Point(startPoint.getX(), startPoint.getY());
        float ea = startAngle + sweepAngle;
        Point ep = new Point(endPoint.getX(), endPoint.getY());

        // A start on the [0,180] side is moved to 180 at the left rim, because that portion
        // belongs to buildUpperSegments.
        if (sa < 180) {
          sa = 180;
          ip.setX(bounds.getLeft());
          ip.setY(center.getY());
        }

        // Anything past 360 is cut at the right rim. Its [0,180] part is produced by
        // buildUpperSegments, and its part past 540 by the block below.
        if (ea > 360) {
          ea = 360;
          ep.setX(bounds.getRight());
          ep.setY(center.getY());
        }

        ListUtils.addAndIndex(segments, new Segment(sa, ea, ip, ep));

        if (startAngle < 360 && startAngle + sweepAngle > 540) {
          float sa1 = 180;
          Point ip1 = new Point(bounds.getLeft(), center.getY());
          float ea1 = getEndAngle();
          Point ep1 = new Point(endPoint.getX(), endPoint.getY());

          ListUtils.addAndIndex(segments, new Segment(sa1, ea1, ip1, ep1));
        }
      }
    }

    return (Segment[])ListUtils.toTypedArray(segments, Segment.class);
  }

  public PieSlice2() {
    super();
  }

  /**
   * Fields are assigned before layout because layout reads baseAngle, extraAngle, color and
   * shadeMode. The brush colour is the alpha-blended colour, while the fills use the unblended
   * one.
   */
  public PieSlice2(float xLeft, float yTop, float xWidth, float yHeight, float dp, float angle0, float eAngle,
      Color col, int shdMode, int alpha) {
    this();
    baseAngle = angle0;
    extraAngle = eAngle;
    color = col;
    shadeMode = shdMode;
    this.alpha = alpha;
    Color c = AlphaBlend.apply(alpha, col);
    renderer = new BrushPaint(c);
    renderer.setStyle(2);
    layout(xLeft, yTop, xWidth, yHeight, dp);
  }

  public PieSlice2(float xLeft, float yTop, float xWidth, float yHeight, float dp, float angle0, float eAngle,
      Color col, int shdMode, int alpha, float penWidth) {
    this(xLeft, yTop, xWidth, yHeight, dp, angle0, eAngle, col, shdMode, alpha);
    // Sets the width on the brush built by the previous constructor. The chart-aware constructor
    // then replaces that brush and copies nothing from it.
    renderer.setWidth(penWidth);
  }

  public PieSlice2(float xLeft, float yTop, float xWidth, float yHeight, float dp, float angle0, float eAngle,
      Color col, int shdMode, int alpha, float penWidth, Node2 chart) {
    this(xLeft, yTop, xWidth, yHeight, dp, angle0, eAngle, col, shdMode, alpha, penWidth);
    this.chart = chart;
    // With a chart, the brush comes from the chart's render cache for a rectangle path over the
    // bounds. The constructor's own brush is disposed first.
    if (chart != null) {
      Bounds b = new Bounds(xLeft, yTop, xWidth, yHeight);
      Path path = new Path();
      path.addRect(b);

      // the renderer is created at a reduced zoom, then the zoom is restored
      double zoomScale = chart.getRenderCache().getZoom().getScale();
      // Only a scale in (1,2] is lowered. For any other scale the setScale call after
      // createRenderer writes back the unchanged value.
      if (zoomScale > 1 && zoomScale <= 2) {
        chart.getRenderCache().getZoom().setScale(0.5d);
      }

      renderer.dispose();
      renderer = chart.getRenderCache().createRenderer(path);
      chart.getRenderCache().getZoom().setScale(zoomScale);
    }

  }

  public PieSlice2(Bounds bounds, float dp, float angle1, float eAngle, Color col, int shdMode, int alpha,
      float penWidth, Node2 chart) {
    this(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), dp, angle1, eAngle, col, shdMode,
        alpha, penWidth, chart);
  }

  public float getBaseAngle() {
    return baseAngle;
  }

  public Bounds getBounds() {
    return bounds;
  }

  public float getDepth() {
    return depth;
  }

  public float getStartAngle() {
    return startAngle;
  }

  public float getSweepAngle() {
    return sweepAngle;
  }

  public float getExtraAngle() {
    return extraAngle;
  }

  /**
   * Wraps the total into [0,360): start 300 with sweep 100 gives 40. Code comparing against totals
   * above 360 must use startAngle + sweepAngle instead.
   */
  public float getEndAngle() {
    return (startAngle + sweepAngle) % 360;
  }

  public String getLabel() {
    return label;
  }

  public Node2 getChart() {
    return chart;
  }

  public void setRadialOffset(float dd) {
    radialOffset = dd;
  }

  public float getRadialOffset() {
    return radialOffset;
  }

  /**
   * Builds a box around the whole slice, floor included. It starts as the zero-size box at
   * startPoint and is extended to each ellipse extreme the arc crosses, then to the center and rim
   * points on both levels.
   */
  public Bounds computeAnchorPoint() {

    Bounds[] labelAnchor = {new Bounds(startPoint.getX(), startPoint.getY(), 0, 0)};
    // The arc crosses 0° when it starts there or its total reaches 360. Each test below likewise
    // checks the first lap or the wrapped lap (90 + 360 = 450, and so on).
    if ((startAngle == 0) || (startAngle + sweepAngle) >= 360) {
      BoundsUtils.includeX(labelAnchor, bounds.getRight());
    }
    // Crossing 90° reaches the lowest rim point, so the floor's bottom, bounds bottom plus depth,
    // is included.
    if (((startAngle <= 90) && (startAngle + sweepAngle >= 90))
        || (startAngle + sweepAngle >= 450)) {
      BoundsUtils.includeY(labelAnchor, bounds.getBottom() + getDepth());
    }
    if (((startAngle <= 180) && (startAngle + sweepAngle >= 180))
        || (startAngle + sweepAngle >= 540)) {
      BoundsUtils.includeX(labelAnchor, bounds.getLeft());
    }
    if (((startAngle <= 270) && (startAngle + sweepAngle >= 270))
        || (startAngle + sweepAngle >= 630)) {
      BoundsUtils.includeY(labelAnchor, bounds.getTop());
    }

    BoundsUtils.include(labelAnchor, center);
    BoundsUtils.include(labelAnchor, centerLow);

    BoundsUtils.include(labelAnchor, startPoint);
    BoundsUtils.include(labelAnchor, startPointLow);
    BoundsUtils.include(labelAnchor, endPoint);
    BoundsUtils.include(labelAnchor, endPointLow);

    return labelAnchor[0];
  }

  /**
   * Maps an ellipse parameter angle to the polar angle of that point seen from the center, in
   * [0,360). Example: with width 200 and height 100, 45 gives atan2(70.7, 141.4) ≈ 26.57.
   */
  public float polarAngleX(float a) {
    double aa = bounds.getWidth() * Math.cos(a * Math.PI / 180d);
    double bb = bounds.getHeight() * Math.sin(a * Math.PI / 180d);
    float rezAngle = (float)(Math.atan2(bb, aa) * 180d / Math.PI);
    if (rezAngle < 0) {
      rezAngle = 360 + rezAngle;
    }

    return rezAngle;
  }

  /**
   * Inverse of polarAngleX: maps a polar angle back to the parameter angle. With width 200 and
   * height 100, 26.57 gives about 45 again.
   */
  public float polarAngleY(float a) {
    double aa = bounds.getHeight() * Math.cos(a * Math.PI / 180d);
    double bb = bounds.getWidth() * Math.sin(a * Math.PI / 180d);
    float rezAngle = (float)(Math.atan2(bb, aa) * 180d / Math.PI);
    if (rezAngle < 0) {
      rezAngle = 360 + rezAngle;
    }

    return rezAngle;
  }

  /**
   * The angle is in degrees, since it is multiplied by π/180. The result is center plus radius·cos
   * and radius·sin, so an angle of 90 lands below the center when y grows downward.
   */
  public Point pointOnCircle(float aCx, float aCy, float xRadius, float yRadius, float aRadianAngle) {
    double xr = xRadius * Math.cos(aRadianAngle * Math.PI / 180f);
    double yr = yRadius * Math.sin(aRadianAngle * Math.PI / 180f);
    float x = (float)xr + aCx;
    float y = (float)yr + aCy;
    return new Point(x, y);
  }

  public void setGeometry(float xLeft, float yTop, float xWidth, float yHeight, float dp) {
    // Old fills and shadow edges are released before layout replaces them. On a slice whose layout
    // has not run, baseFill is null and the paints are skipped.
    if (baseFill != null) {
      disposePaints();
    }
    leftShadow.dispose();
    rightShadow.dispose();
    layout(xLeft, yTop, xWidth, yHeight, dp);
  }

  /**
   * Order matters: startAngle and sweepAngle must exist before applyShadeMode, which reads them,
   * and the rim points must exist before enableShadows, which passes them to the shadow edges.
   */
  public final void layout(float xLeft, float yTop, float xWidth, float yHeight, float dp) {

    bounds = new Bounds(xLeft, yTop, xWidth, yHeight);
    depth = dp;

    startAngle = polarAngleX(baseAngle);

    sweepAngle = extraAngle;
    // Multiples of 180 map onto themselves under polarAngleX, so they keep extraAngle as the
    // sweep; 360 stays a full ring. Any other sweep is the polar end minus the polar start: base 0
    // and extra 45 on a 200×100 box give about 26.57.
    if ((sweepAngle % 180) != 0) {
      sweepAngle = polarAngleX(baseAngle + extraAngle) - startAngle;
    }
    // The polar end can lie numerically before the start, for example start 350 and end 10. Adding
    // 360 turns that -340 into a positive 20.
    if (sweepAngle < 0) {
      sweepAngle += 360;
    }

    applyShadeMode(color, shadeMode);

    float aCx = xLeft + (xWidth / 2);
    float aCy = yTop + (yHeight / 2);
    center = new Point(aCx, aCy);
    // The floor copies sit depth below in y. Rim points use the parameter angles directly, not the
    // polar ones.
    centerLow = new Point(aCx, aCy + dp);

    startPoint = pointOnCircle(aCx, aCy, xWidth / 2, yHeight / 2, baseAngle);
    startPointLow = new Point(startPoint.getX(), startPoint.getY() + dp);
    endPoint = pointOnCircle(aCx, aCy, xWidth / 2, yHeight / 2, baseAngle + extraAngle);
    endPointLow = new Point(endPoint.getX(), endPoint.getY() + dp);

    enableShadows();
  }

  public final void enableShadows() {
    setShadows(true, true);
  }

  /**
   * Each side face is the quad center, rim point, rim point at depth, centerLow. A disabled face
   * becomes ShadowEdge.EMPTY, and the last argument is false only for a sweep of exactly 180.
   */
  public final void setShadows(boolean left, boolean right) {
    leftShadow = left ?
        new ShadowEdge(center, startPoint, startPointLow, centerLow, sweepAngle != 180) :
        ShadowEdge.EMPTY;
    rightShadow = right ?
        new ShadowEdge(center, endPoint, endPointLow, centerLow, sweepAngle != 180) :
        ShadowEdge.EMPTY;
  }

  /**
   * Cuts the slice at parameter angle angle into a start part and an end part. A cut that lands on
   * either polar edge returns a single copy. Example: a full ring, base 0 and extra 360, split at
   * 180 gives extras 180 and -180; layout turns the -180 into a sweep of 180, so the halves are
   * 0..180 and 180..360.
   */
  public PieSlice2[] split(float angle) {

    PieSlice2[] slices = null;

    float polarAngle = polarAngleX(angle);
    if (getStartAngle() == polarAngle || getEndAngle() == polarAngle) {
      slices = new PieSlice2[1];
      slices[0] = (PieSlice2)this.copy();
      return slices;
    }

    // Converts the polar start back to a parameter angle so that both pieces are built in the same
    // angle space as angle.
    float angle1 = polarAngleY(getStartAngle());
    PieSlice2 p1 = new PieSlice2(getBounds(), getDepth(),
        angle1, (angle - angle1 + 360)%360,
        color, shadeMode, alpha, renderer.getWidth(), chart);
    // Each piece records the parent's sweep. buildOuterEdge uses it as its arc length, and
    // buildHighlightPath and buildArcPaths test it against 360.
    p1.setRadialOffset(getSweepAngle());
    // Only the parent's outer faces are kept: the start face on the first piece and the end face
    // on the second. A full ring keeps neither.
    if (getSweepAngle() == 360) {
      p1.setShadows(false, false);
    }
    else {
      p1.setShadows(true, false);
    }

    float angle2 = polarAngleY(getEndAngle()) - angle;
    PieSlice2 p2 = new PieSlice2(getBounds(), getDepth(),
        angle, angle2,
        color, shadeMode, alpha, renderer.getWidth(), chart);
    p2.setRadialOffset(getSweepAngle());
    if (getSweepAngle() == 360) {
      p2.setShadows(false, false);
    }
    else {
      p2.setShadows(false, true);
    }

    // Marks both pieces so that paintSegments draws their wall with drawPathTinted and
    // buildOuterEdge.
    p1.inverted = true;
    p2.inverted = true;

    slices = new PieSlice2[2];
    slices[0] = p1;
    slices[1] = p2;

    return slices;
  }

  /**
   * Closed band of wall between two polar angles: upper arc forward, down at the end point, floor
   * arc backward, up at the start point.
   */
  public final Path buildInnerEdge(float angle1, float angle2, Point innerStart, Point innerEnd) {
    Path path = new Path();
    path.addArc(bounds, angle1, angle2 - angle1);
    path.addLine(innerEnd.getX()+0.0001f, innerEnd.getY(), innerEnd.getX(), innerEnd.getY() + depth);
    path.appendArc(bounds.getX(), (bounds.getY() + getDepth()), bounds.getWidth(), bounds.getHeight(), angle2,
        angle1 - angle2);
    path.addLine(innerStart.getX()+0.0001f, innerStart.getY() + depth, innerStart.getX(), innerStart.getY());
    path.closePath();
    return path;
  }

  /**
   * Upper arc and floor arc, each radialOffset degrees long and running in opposite directions.
   * For a slice never produced by split, radialOffset is 0.
   */
  public final Path buildOuterEdge(float angle1, float angle2, Point innerStart, Point innerEnd) {
    Path path = new Path();
    path.addArc(bounds, angle1, getRadialOffset());
    path.appendArc(bounds.getX(), (bounds.getY() + getDepth()), bounds.getWidth(), bounds.getHeight(), angle2,
        -getRadialOffset());
    return path;
  }

  // vals[0] receives one highlight value per returned path
  public final List buildHighlightPath(float angle1, float angle2, Point innerStart, Point innerEnd,
      ArrayList[] vals) {

    // vals[0] always receives a fresh list, paired by index with the returned paths; both hold one
    // entry here.
    ArrayList values = vals[0] = new ArrayList();
    ArrayList paths = new ArrayList();

    float value = 0.5f;
    // The value starts at 0.5 and grows with the segment's mid-angle when that lies in [0,180],
    // the ring is not full, and the chart view depth is below 50. Example: 0..90 has mid 45 and
    // gives 0.5 + 0.25·0.5 = 0.625; the maximum is 1.0 at 180.
    float baseA = (angle2 - angle1) / 2 + angle1;
    if (baseA >= 0 && baseA <= 180 && getRadialOffset() < 360 && getChart() != null &&
        getChart().getView().getDepth() < 50) {
      value += (baseA / 180) * 0.5f;
    }
    Path path = buildInnerEdge(angle1, angle2, innerStart, innerEnd);
    ListUtils.addAndIndex(values, Float.valueOf(value));
    ListUtils.addAndIndex(paths, path);

    return paths;
  }

  /**
   * Outline strokes for a wall segment. A non-full ring gives one open path: upper arc, end edge,
   * floor arc, start edge. A full ring gives separate arcs, with vertical edges only where they
   * fall on the ellipse's left or right extreme.
   */
  public final ArrayList buildArcPaths(float angle1, float angle2, Point innerStart, Point innerEnd, float aOffset) {

    ArrayList rez = new ArrayList();
    if (aOffset != 360) {
      Path path = new Path();
      path.addArc(bounds, angle1, angle2 - angle1);
      path.addLine(innerEnd.getX(), innerEnd.getY(), innerEnd.getX(), innerEnd.getY() + depth);
      path.appendArc(bounds.getX(), (bounds.getY() + getDepth()), bounds.getWidth(), bounds.getHeight(), angle2,
          angle1 - angle2);
      path.addLine(innerStart.getX(), innerStart.getY() + depth, innerStart.getX(), innerStart.getY());
      ListUtils.addAndIndex(rez, path);
    }
    else {
      Path path = new Path();
      path.addArc(bounds, angle1, angle2 - angle1);
      ListUtils.addAndIndex(rez, path);
      path = new Path();
      path.appendArc(bounds.getX(), (bounds.getY() + getDepth()), bounds.getWidth(), bounds.getHeight(), angle2,
          angle1 - angle2);
      ListUtils.addAndIndex(rez, path);
      // The angle is rounded by MathUtil.round and truncated to int, so that 180 or 0 counts as an
      // extreme and 150 does not.
      if ((int)MathUtil.round(angle1, 1) % 180 == 0) {
        path = new Path();
        path.addLine(innerStart.getX(), innerStart.getY() + depth, innerStart.getX(), innerStart.getY());
        ListUtils.addAndIndex(rez, path);
      }
      if ((int)MathUtil.round(angle2, 1) % 180 == 0) {
        path = new Path();
        path.addLine(innerEnd.getX(), innerEnd.getY(), innerEnd.getX(), innerEnd.getY() + depth);
        ListUtils.addAndIndex(rez, path);
      }

    }

    return rez;
  }

  /**
   * Later drawing covers earlier drawing: the [180,360] wall first, then the faces, then the
   * [0,180] wall. Which face comes second depends on whether the start lies in (90,270).
   */
  public void paint(Canvas3 c) throws Exception {
    paintLowerSegments(c);
    if (getStartAngle() > 90 && getStartAngle() < 270) {
      paintLeftShadow(c);
      paintRightShadow(c);
    }
    else {
      paintRightShadow(c);
      paintLeftShadow(c);
    }
    paintUpperSegments(c);
  }

  /**
   * Nothing is drawn without a chart or when SeriesUtil reports the chart hidden. Each highlight
   * path is filled with its matching value, and the outline paths are stroked afterwards.
   */
  public void paintSegments(Canvas3 c, BrushPaint aRenderer, FillShape fill, float angle1, float angle2,
      Point innerStart, Point innerEnd) throws Exception {
    if (chart == null) {
      return;
    }
    if (SeriesUtil.isHidden(chart)) {
      return;
    }

    // A one-element array so that buildHighlightPath can hand back its value list alongside the
    // returned paths.
    ArrayList[] t = new ArrayList[1];
    t[0] = null;
    List paths = buildHighlightPath(angle1, angle2, innerStart, innerEnd, t);
    ArrayList values = t[0];
    for (int i = 0; i < paths.size(); i++) {

      Path path = (Path)paths.get(i);
      float val = ((Float)values.get(i)).floatValue();
      if (inverted) {
        Path outerPath = buildOuterEdge(angle1, angle2, innerStart, innerEnd);
        chart.getGeometryCache().drawPathTinted(path, val, outerPath);
      }
      else {
        chart.getGeometryCache().drawPathScaled(path, val);
      }
    }

    ArrayList outlinePaths = buildArcPaths(angle1, angle2, innerStart, innerEnd, getRadialOffset());
    for (Iterator iter = outlinePaths.iterator(); iter.hasNext(); ) {
      chart.getRenderCache().draw((Path)iter.next());
    }
  }

  /**
   * Darkening grows with the angle: the coefficient 1 − 0.8·cos(angle) runs from 0.2 at 0° to 1.8
   * at 180°, and scales ColorTint.brightenRatio.
   */
  public FillShape createShadowPaint(Color c, double angleDeg) {

    double coef = 1d - Math.cos(angleDeg * Math.PI / 180d) * 0.8;

    float darkerRatio = (float)(ColorTint.brightenRatio * coef);
    Color cc = ColorTint.tint(c, -darkerRatio);
    return new SolidPaint(cc);
  }

  /**
   * Three stops: darkened by half the ratio at 0, the base colour at 0.1, fully darkened at 1.
   * They are set over a linear gradient across the slice bounds.
   */
  public FillShape createGradientPaint(Color c) {
    GradientStops mb =
        new GradientStops();

    float ratioLight = ColorTint.brightenRatio / 2;
    float ratioDark = ColorTint.brightenRatio;

    Color clr1 = ColorTint.tint(c, -ratioLight);
    Color clr2 = c;
    Color clr3 = ColorTint.tint(c, -ratioDark);
    Color[] colors = new Color[]{clr1, clr2, clr3};
    mb.setColors(colors);

    float[] offsets = new float[]{0f, 0.1f, 1f};
    mb.setPositions(offsets);

    Bounds b1 = bounds;
    Color c1 = Color.gradientStart();
    Color c2 = Color.gradientEnd();

    int tileMode = 0;

    LinearGradientPaint mfp = new LinearGradientPaint(b1, c1, c2, tileMode);
    mfp.setStops(mb);
    return mfp;
  }

  /**
   * Rebuilds all five fills from color. The three shade fills are set only for modes 0, 1 and 2;
   * other modes leave them as they were, null on a new slice. Mode 2 reads startAngle and
   * sweepAngle, so layout calls this after computing them.
   */
  public void applyShadeMode(Color color, int shadeMode) {

    baseFill = new SolidPaint(color);

    glowFill = new SolidPaint(ColorTint.tint(color, ColorTint.brightenRatio));

    switch (shadeMode) {
      // Example: colour (200,100,50) becomes (100,50,25), and one paint object is shared by all
      // three shade fields.
      case 0:
        // half of each color channel
        Color cc =
            Color.fromRgb((color.getRed() & 0xff) / 2, (color.getGreen() & 0xff) / 2, (color.getBlue() & 0xff) / 2);
        SolidPaint sp = new SolidPaint(cc);
        centerShade = sp;
        rightShade = sp;
        leftShade = sp;
        break;
      case 1:
        centerShade = rightShade = leftShade = new SolidPaint(ColorTint.tint(color, -ColorTint.brightenRatio));
        break;
      case 2:
        // The start face uses the start angle turned by 180 and then by ANGLE_OFFSET. Example:
        // start 30 gives -170, wrapped to 190, a coefficient of about 1.79 and near-maximum
        // darkening.
        double angle = startAngle - 180 - ANGLE_OFFSET;
        if (angle < 0) {
          angle += 360;
        }

        leftShade = createShadowPaint(color, angle);

        // The end face uses the end total, which may exceed 360. cos handles that, so only
        // negatives are wrapped.
        angle = startAngle + sweepAngle - ANGLE_OFFSET;
        if (angle < 0) {
          angle += 360;
        }

        rightShade = createShadowPaint(color, angle);
        centerShade = createGradientPaint(color);
        break;
    }
  }

  /**
   * Opacity falls linearly within each half: 0.9 to 0.5 across [90,180) and [270,360), 0.5 to 0.3
   * across [180,270] and [0,90). Example: start 135 gives 0.9 − 0.5·0.4 = 0.7.
   */
  public void paintLeftShadow(Canvas3 c) throws Exception {

    if (leftShadow != null) {
      float opaq;
      ShadowEdge shdow;
      BrushPaint renderer;
      FillShape leftFill;

      // For starts in [90,270] the start face is filled with leftShade, otherwise with baseFill.
      // paintRightShadow uses the opposite pairing for the end face.
      if (getStartAngle() >= 90 && getStartAngle() <= 270) {
        if (getStartAngle() < 180) {
          opaq = 0.9f - (getStartAngle() - 90) / 90f * 0.39999998f;
        }
        else {
          opaq = 0.5f - (getStartAngle() - 180) / 90f * 0.19999999f;
        }
        shdow = leftShadow;
        renderer = this.renderer;
        leftFill = leftShade;
      }
      else {
        if (getStartAngle() > 270) {
          opaq = 0.9f - (getStartAngle() - 270) / 90f * 0.39999998f;
        }
        else {
          opaq = 0.5f - getStartAngle() / 90f * 0.19999999f;
        }
        shdow = leftShadow;
        renderer = this.renderer;
        leftFill = this.baseFill;
      }

      shdow.draw(c, renderer, leftFill, chart, opaq);
    }
  }

  /**
   * Same opacity ramp as paintLeftShadow, keyed on getEndAngle (already wrapped to [0,360)).
   */
  public void paintRightShadow(Canvas3 c) throws Exception {

    if (rightShadow != null) {
      float opaq;
      ShadowEdge shdow;
      BrushPaint renderer;
      FillShape rFill;

      if (getEndAngle() >= 90 && getEndAngle() <= 270) {
        if (getEndAngle() < 180) {
          opaq = 0.9f - (getEndAngle() - 90) / 90f * 0.39999998f;
        }
        else {
          opaq = 0.5f - (getEndAngle() - 180) / 90f * 0.19999999f;

        }
        shdow = rightShadow;
        renderer = this.renderer;
        rFill = baseFill;
      }

      else {
        if (getEndAngle() > 270) {
          opaq = 0.9f - (getEndAngle() - 270) / 90f * 0.39999998f;
        }
        else {
          opaq = 0.5f - getEndAngle() / 90f * 0.19999999f;
        }
        shdow = rightShadow;
        renderer = this.renderer;
        rFill = rightShade;
      }
      shdow.draw(c, renderer, rFill, chart, opaq);
    }
  }

  /**
   * Draws the wall parts in [0,180], which paint calls last.
   */
  public void paintUpperSegments(Canvas3 c) throws Exception {
    Segment[] segments = buildUpperSegments();
    for (int i = 0, top = segments.length; i < top; i++) {
      paintSegments(c, renderer, centerShade, segments[i].getStartAngle(), segments[i].getEndAngle(),
          segments[i].getInnerPoint(), segments[i].getOuterPoint());
    }
  }

  /**
   * Draws the wall parts in [180,360], which paint calls first.
   */
  public void paintLowerSegments(Canvas3 c) throws Exception {
    Segment[] segments = buildLowerSegments();
    for (int i = 0, top = segments.length; i < top; i++) {
      paintSegments(c, renderer, baseFill, segments[i].getStartAngle(), segments[i].getEndAngle(),
          segments[i].getInnerPoint(), segments[i].getOuterPoint());
    }
  }

  /**
   * Draws the slice outline twice: as a pie wedge through the geometry cache, then through the
   * render cache. There the full ring is an arc only, so no radius lines to the center appear.
   */
  public void paintOutline(Canvas3 c) throws Exception {
    if (chart != null) {
      Path oPath = new Path();
      oPath.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
      chart.getGeometryCache().drawPath(oPath);
    }

    if (chart != null) {

      Path oPath = new Path();
      if (sweepAngle == 360) {
        oPath.appendArc(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
      }
      else {
        oPath.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
      }

      chart.getRenderCache().draw(oPath);
    }

  }

  /**
   * The wedge graphic from the geometry cache is kept as a brush. When the cache's renderer for
   * the outline has colour RGB 0, that brush is applied through a width-1 renderer instead of
   * stroking the outline.
   */
  public void paintOutlineCached(Canvas3 c) throws Exception {
    FillShape brush = null;
    Path outlPath;

    if (chart != null) {
      outlPath = new Path();
      outlPath.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
      brush = chart.getGeometryCache().createGraphic(outlPath);
      chart.getGeometryCache().drawPath(outlPath);

    }
    if (chart != null) {
      outlPath = new Path();
      if (sweepAngle == 360) {
        outlPath.appendArc(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle,
            sweepAngle);
      }
      else {
        outlPath.addPie(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
      }

      BrushPaint rnd = chart.getRenderCache().createRenderer(outlPath);
      boolean blackPen = rnd.getColor().getRgb() == 0;
      if (!blackPen) {
        chart.getRenderCache().draw(outlPath);
      }
      else if (brush != null) {
        BrushPaint textureRenderer = new BrushPaint(brush, 1f);
        textureRenderer.apply();
        textureRenderer.dispose();
      }
      rnd.dispose();
    }
  }

  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public void dispose() {
    release(true);
    RenderRegistry.unregister(this);
  }

  /**
   * The disposed flag makes every call after the first do nothing. With shallowsOnly false, the
   * slice is only marked disposed and nothing is freed.
   */
  public void release(boolean shallowsOnly) {
    if (!disposed) {

      if (shallowsOnly) {
        renderer.dispose();
        disposePaints();

        leftShadow.dispose();
        rightShadow.dispose();
      }
      disposed = true;
    }
  }

  /**
   * Runs release(false), which frees nothing. After an explicit dispose it is a no-op because
   * disposed is already set.
   */
  @Override
  public void finalize() throws Exception {
    release(false);
  }

  /**
   * baseFill and glowFill are released without a null check, so layout must have run first. The
   * shades are checked because some shade modes leave them null.
   */
  public void disposePaints() {

    baseFill.release();
    if (leftShade != null) {
      leftShade.release();
    }
    if (rightShade != null) {
      rightShade.release();
    }
    if (centerShade != null) {
      centerShade.release();
    }
    glowFill.release();
  }

  /**
   * A new slice from the same parameters. radialOffset, inverted, label and disabled shadow faces
   * are not carried over; layout turns both faces back on.
   */
  public Object copy() {
    PieSlice2 p = new PieSlice2(getBounds(), getDepth(),
        getBaseAngle(), getExtraAngle(),
        color,
        shadeMode,
        alpha,
        renderer.getWidth(),
        chart);
    return p;
  }

  // properties[0] receives the label angle in degrees, normalized to [0, 360)
  public Point computeLabelAnchor(float scale, float[] properties) {
    Point labelAnchor = Point.zero();
    // At 180° or more the chord midpoint can lie near the center, so the parameter mid-angle is
    // used directly. The radii are the full width and height times scale, so a scale of 0.5 lands
    // on the rim.
    if (getSweepAngle() >= 180) {
      labelAnchor = pointOnCircle(center.getX(), center.getY(), bounds.getWidth() * scale,
          bounds.getHeight() * scale,
          properties[0] = getCenterAngle());
    }
    else {
      // Uses the polar angle of the chord midpoint, mapped back to a parameter angle. Example: on
      // a 200×100 box centered at (100,50) with rim points (200,50) and (100,100), the midpoint is
      // (150,75), its polar angle is about 26.57, and polarAngleY gives 45.
      float xx = (startPoint.getX() + endPoint.getX()) / 2;
      float yy = (startPoint.getY() + endPoint.getY()) / 2;
      double angle = Math.atan2((double)(yy - center.getY()), (double)(xx - center.getX())) * 180 / Math.PI;
      labelAnchor = pointOnCircle(center.getX(), center.getY(), bounds.getWidth() * scale,
          bounds.getHeight() * scale,
          properties[0] = polarAngleY((float)angle));
    }

    properties[0] %= 360;
    if (properties[0] < 0) {
      properties[0] += 360;
    }
    return labelAnchor;
  }

  /**
   * A new slice with the same extent and sweep, starting rotationAngle degrees further on. Other
   * state is reset as in copy.
   */
  public PieSlice2 rotated(float rotationAngle) {
    PieSlice2 pie =
        new PieSlice2(getBounds(), getDepth(), baseAngle + rotationAngle, extraAngle,
            color, shadeMode, alpha, renderer.getWidth(), chart);
    return pie;
  }

  /**
   * Ellipse parameter angle of the slice start, as passed to the constructor. startAngle holds its
   * polar equivalent.
   */
  public float baseAngle;
  public float extraAngle; // angle of the pie slice
  public Bounds bounds;
  public float depth;
  /**
   * 0 unless set. split stores the parent's sweep here.
   */
  public float radialOffset;
  /**
   * Polar angle of the start in [0,360), derived by layout.
   */
  public float startAngle;
  public float sweepAngle; // sweep until the slice ends. can be greater than 360
  public Point center;
  public Point centerLow;
  public Point startPoint;
  public Point startPointLow;
  public Point endPoint;
  public Point endPointLow;
  public Color color = Color.defaultColor();

  /**
   * Set only by split. It selects the tinted highlight drawing in paintSegments.
   */
  public boolean inverted = false;

  public FillShape baseFill = null;
  public FillShape glowFill = null;
  public FillShape leftShade = null;
  public FillShape rightShade = null;
  public FillShape centerShade = null;

  public int shadeMode = 0;
  public int alpha = 0;
  public BrushPaint renderer = null;

  public ShadowEdge leftShadow = ShadowEdge.EMPTY;
  public ShadowEdge rightShadow = ShadowEdge.EMPTY;

  public String label;

  /**
   * Null disables the highlight, the wall drawing and both outline drawings.
   */
  public Node2 chart = null;
  public boolean disposed = false;

  /** The parameter angle halfway through the slice, which rotated moves with the slice. */
  public float getCenterAngle() {
    return baseAngle + extraAngle / 2;
  }
}
