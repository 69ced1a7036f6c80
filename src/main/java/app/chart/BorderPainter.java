/*
 * Holds a four-point path and paints it as a data point's outline, filling it and stroking its
 * four edges according to the point's fill and border settings. The constructor builds the path
 * from a copy of the default flag bytes. Cleanup follows a dispose pattern: the path is released
 * only on explicit dispose, and the disposed flag stops any second release.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.ByteArrays;
import app.biff.util.RenderRegistry;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import app.chart.convert.PathConverter;

public class BorderPainter implements AxisProperties {

  public Path borders = new Path();
  public boolean disposed = false;
  /**
   * Flag bytes for four points: a start, two line segments and a final byte. Each instance copies
   * this shared array, so setting the close bit never alters it.
   */
  public static byte[] defaultFlags = {Path.START, Path.LINE, Path.LINE, -127};
  /**
   * Shared instance with an empty path, for which paintBorders returns at once.
   */
  public static BorderPainter EMPTY = new BorderPainter();

  public BorderPainter() {
  }

  public BorderPainter(Point p0, Point p1, Point p2, Point p3, boolean singleLine) {
    Point[] points = {p0, p1, p2, p3};
    byte[] newFlags = ByteArrays.copy(defaultFlags);
    // Only the fourth point's flag byte gains the close bit.
    if (singleLine) {
      newFlags[3] |= Path.CLOSE;
    }
    borders = new Path(points, newFlags);
  }

  /**
   * Does nothing when slice is null or the path has no points. For a gradient fill, the caller's
   * renderer is replaced by one built from the path at 0.5F, and only that replacement is freed at
   * the end. A caller's renderer is never freed here.
   */
  public void paintBorders(Canvas3 canvas, BrushPaint brush, FillShape shapeRenderer, DataPoint3 slice) throws Exception {
    if ((slice == null) || (borders.getPointCount() == 0)) {
      return;
    }
    FillShape gradientRenderer = null;
    if (slice.getFill().isGradient()) {
      shapeRenderer = gradientRenderer = ShapeFactory.create(slice.getFill(),
              PathConverter.convert(borders), 0.5F);
    }
    if (slice.getFill().getFillType() != 0) {
      canvas.fillPath(shapeRenderer, borders);
    }
    // Edges are stroked as four separate lines, the last one returning to p[0]. A path with fewer
    // than four points gets no outline.
    if (slice.getBorder().isVisible()) {
      Point[] p = borders.getPoints();
      if (p.length >= 4) {
        canvas.drawLine(brush, p[0], p[1]);
        canvas.drawLine(brush, p[1], p[2]);
        canvas.drawLine(brush, p[2], p[3]);
        canvas.drawLine(brush, p[3], p[0]);
      }
    }
    if (gradientRenderer != null) {
      gradientRenderer.free();
    }
  }

  /**
   * The finalizer passes false, which marks the object disposed without releasing the path.
   */
  public void releaseResources(boolean disposing) {
    if (disposed) return;
    if (disposing)
      borders.release();
    disposed = true;
  }

  @Override
  public void dispose() {
    releaseResources(true);
    RenderRegistry.suppressFinalize(this);
  }

  @Override
  public void finalize() throws Exception {
    releaseResources(false);
  }
}
