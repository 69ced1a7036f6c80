/*
 * Builds, lays out and paints a pie chart whose slices have a vertical depth, with optional
 * exploded slices and positioned data labels. Values, explosion fractions and the start angle are
 * set first, either directly or through loadFromChart. buildSlices then turns them into PieSlice2
 * objects kept in drawing order, with sizes from getPieSize, getMaxOffset, getRadius and
 * polarOffset, which all derive from width, height, innerRatio and the largest explosion. save
 * paints the slices in three canvas passes, each inside a saved and restored graphics state, while
 * layoutLabels measures, positions and draws each slice's label and optional leader line through
 * drawLabel. Every painting and layout method reads the shared slices array, so buildSlices must
 * run before any of them.
 */
package app.chart;

import java.util.ArrayList;
import app.biff.util.AxisProperties;
import app.biff.util.ArrayUtils;
import app.biff.util.RenderRegistry;
import app.util.collections.ListUtils;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.convert.PathConverter;
import app.chart.drawing.BrushPaint;

public class PieChart2 extends Object implements AxisProperties {
  /**
   * Filled by buildSlices in drawing order, not value order; stays null until then, so getBounds,
   * drawSlices, renderSlices and the other slice loops need buildSlices to have run first.
   */
  public PieSlice2[] slices;
  /**
   * Share of the chart height given to slice depth: getPieSize scales the ellipse height by 1 -
   * innerRatio and getRadius returns the remaining part, which buildSlices passes as each slice's
   * depth. Zero makes save skip both of its drawSlices passes.
   */
  public float innerRatio = 0.0F;
  /**
   * Kept from 0 up to but not including 360 when set through setStartAngle; buildSlices starts the
   * first value's slice at this angle.
   */
  public float startAngle = 0.0F;
  /**
   * For each position in slices, the index of the value it was built from, e.g. [2, 0, 1] when the
   * third value's slice was moved to the front.
   */
  public ArrayList<Integer> sliceIndices = new ArrayList();
  public double[] values = new double[0];
  public DataPoints dataSource = null;
  /**
   * Cycled by buildSlices, so with these twelve colors the thirteenth value reuses the first
   * color.
   */
  public Color[] styles = new Color[] {Color.firstSeriesColor(), Color.secondSeriesColor(), Color.thirdSeriesColor(), Color.fourthSeriesColor(), Color.fifthSeriesColor(), Color.sixthSeriesColor(), Color.seventhSeriesColor(), Color.eighthSeriesColor(), Color.ninthSeriesColor(), Color.tenthSeriesColor(), Color.eleventhSeriesColor(), Color.twelfthSeriesColor()};
  /**
   * Explosion fraction per value; buildSlices steps through it but stays on the last entry once it
   * runs out, so the default single zero leaves every slice unexploded.
   */
  public float[] explodeOffsets;
  public int borderWidth;
  public float scale;
  public int mode;
  public boolean autoRotate;
  /**
   * Value index whose slice is built with createSlice, giving a brightened color and no data node,
   * instead of createSliceWithLabel; -1 matches no index.
   */
  public int focusIndex;
  /**
   * Set once by disposeSlices so its body runs at most once, whether dispose or finalize comes
   * first.
   */
  public boolean disposed;
  /**
   * Together with width and height, the rectangle that buildSlices fits the pie and its largest
   * explosion into.
   */
  public float originX;
  public float originY;
  public float width;
  public float height;
  /**
   * One label per value, read by value index in buildSlices; null leaves every slice with an empty
   * label, which layoutLabels then skips.
   */
  public String[] labels;
  
  /**
   * Also sets dataSource, which layoutLabels needs for the chart context and buildSlices uses to
   * attach a data node to each slice.
   */
  public PieChart2(final float originX, final float originY, final float width, final float height, final double[] values, 
                  final Color[] styles, final float innerRatio, final String[] labels, final DataPoints dataSource) {
    this(originX, originY, width, height, values, styles, innerRatio, labels);
    this.dataSource = dataSource;
  }
  
  public PieChart2(final float originX, final float originY, final float width, final float height, final double[] values, 
                  final Color[] styles, final float innerRatio, final String[] labels) {
    this(originX, originY, width, height, values, styles, innerRatio);
    this.labels = labels;
  }
  
  public PieChart2(final float originX, final float originY, final float width, final float height, final double[] values, 
                  final Color[] styles, final float innerRatio) {
    // The chain runs the deepest constructor first, so the assignments made after each this(...)
    // call override the defaults from the field initializers and the no-argument constructor.
    this(originX, originY, width, height, values, innerRatio);
    this.styles = styles;
  }
  
  /**
   * Field initializers run before this body; no constructor builds slices.
   */
  public PieChart2() {
    Color defaultStyle = ColorDefaults.defaultColor;
    this.explodeOffsets = new float[] {0.0F};
    this.borderWidth = 1;
    this.scale = 1.0F;
    this.mode = 0;
    this.autoRotate = true;
    this.focusIndex = -1;
    this.disposed = false;
  }
  
  /**
   * Stores geometry and values only; slices exist only after buildSlices runs.
   */
  public PieChart2(final float originX, final float originY, final float width, final float height, final double[] values) {
    this();
    this.originX = originX;
    this.originY = originY;
    this.width = width;
    this.height = height;
    this.setValues(values);
  }
  
  public PieChart2(final float originX, final float originY, final float width, final float height, final double[] values, final float innerRatio) {
    this(originX, originY, width, height, values);
    this.innerRatio = innerRatio;
  }

  // 0 when the point lies within the rectangle's horizontal and vertical span, 1..8 for the zones around it
  public final int quadrantOf(final Point point, final Bounds excludeRect) {
    if (excludeRect.getRight() < point.getX()) {
      if (excludeRect.getBottom() < point.getY()) {
        return 2;
      } else if (excludeRect.getTop() > point.getY()) {
        return 8;
      } else {
        return 1;
      }
    } else if (excludeRect.getLeft() > point.getX()) {
      if (excludeRect.getBottom() < point.getY()) {
        return 4;
      } else if (excludeRect.getTop() > point.getY()) {
        return 6;
      } else {
        return 5;
      }
    } else if (excludeRect.getBottom() < point.getY()) {
      return 3;
    } else if (excludeRect.getTop() > point.getY()) {
      return 7;
    } else {
      return 0;
    }
  }

  // Rotates the slice in half-degree steps to both sides and returns the middle of the placeable run
  public final Point findFreePoint(final Canvas3 canvas, final PieSlice2 slice, final Size size, final float labelAngle) {
    boolean foundFirst = false;
    boolean foundSecond = false;
    float offset = 0.0f;
    float placed = 0.0f;
    // Each direction walks from the slice centre in 0.5 degree steps up to half of getExtraAngle;
    // offset holds the total rotation tried and placed the part of it where canPlace accepted the
    // label. Breaking out of the labelled block jumps to the final return, while running out of
    // both loops returns Point.empty().
    search: {
      // The condition reduces to labelAngle >= 90 and (labelAngle < 180 or labelAngle >= 270);
      // those angles search with negative rotation first, all others search with positive rotation
      // first.
      if (!(labelAngle < 90.0f) && (!(labelAngle >= 180.0f) || !(labelAngle < 270.0f))) {
        PieSlice2 backward = this.offsetSlice(slice, 0.0f);
        while (backward.getCenterAngle() > slice.getCenterAngle() - slice.getExtraAngle() / 2.0f) {
          backward = this.offsetSlice(backward, -0.5f);
          final Bounds rect = this.labelRect(backward, size);
          // offset moves before the test, so after the first miss that follows a hit it also
          // counts that missed step.
          offset -= 0.5f;
          if (this.canPlace(canvas, slice, rect)) {
            placed -= 0.5f;
            foundFirst = true;
          }
          else if (foundFirst) {
            // A miss after at least one hit ends the search with the run just found; a run that
            // lasts to the end of the range is dropped when offset and placed are reset below.
            break search;
          }
        }
        // Reset so the second pass starts again from the unrotated slice.
        offset = 0.0f;
        placed = 0.0f;
        PieSlice2 forward = this.offsetSlice(slice, 0.0f);
        while (forward.getCenterAngle() < slice.getCenterAngle() + slice.getExtraAngle() / 2.0f) {
          forward = this.offsetSlice(forward, 0.5f);
          final Bounds rect = this.labelRect(forward, size);
          offset += 0.5f;
          if (this.canPlace(canvas, slice, rect)) {
            placed += 0.5f;
            foundSecond = true;
          }
          else if (foundSecond) {
            break search;
          }
        }
      }
      else {
        PieSlice2 forward = this.offsetSlice(slice, 0.0f);
        while (forward.getCenterAngle() < slice.getCenterAngle() + slice.getExtraAngle() / 2.0f) {
          forward = this.offsetSlice(forward, 0.5f);
          final Bounds rect = this.labelRect(forward, size);
          offset += 0.5f;
          if (this.canPlace(canvas, slice, rect)) {
            placed += 0.5f;
            foundFirst = true;
          }
          else if (foundFirst) {
            break search;
          }
        }
        offset = 0.0f;
        placed = 0.0f;
        PieSlice2 backward = this.offsetSlice(slice, 0.0f);
        while (backward.getCenterAngle() > slice.getCenterAngle() - slice.getExtraAngle() / 2.0f) {
          backward = this.offsetSlice(backward, -0.5f);
          final Bounds rect = this.labelRect(backward, size);
          offset -= 0.5f;
          if (this.canPlace(canvas, slice, rect)) {
            placed -= 0.5f;
            foundSecond = true;
          }
          else if (foundSecond) {
            break search;
          }
        }
      }
      return Point.empty();
    }
    // Rotates back from the last tried step by half of the placeable run. Example: a miss at -0.5,
    // hits at -1.0 and -1.5, then a miss at -2.0 leave offset -2.0 and placed -1.0, so the box is
    // taken from the slice rotated by -2.0 + 0.5 = -1.5 degrees.
    return this.labelRect(this.offsetSlice(this.offsetSlice(slice, 0.0f), offset - placed / 2.0f), size).getLocation();
  }

  public final Bounds labelRect(final PieSlice2 pieSlice2, final Size size) {
    final float[] angle = {0.0f};
    // computeLabelAnchor writes the anchor's angle into the one-element array, which is how the
    // angle comes back alongside the point.
    final Point point = pieSlice2.computeLabelAnchor(0.485f, angle);
    final float degrees = angle[0];

    // The shifts choose which corner of the box touches the anchor: at 45 degrees both apply and
    // the box ends at the anchor on both axes; at 200 degrees neither applies and the box starts
    // at the anchor.
    if (degrees <= 90.0f || degrees >= 270.0f) {
      point.setX(point.getX() - size.getWidth());
    }
    if (degrees >= 0.0f && degrees <= 180.0f) {
      point.setY(point.getY() - size.getHeight());
    }
    return new Bounds(point, size);
  }

  public PieSlice2 createSlice(final float x, final float y, final float width, final float height, final float depth, final float startAngle, final float sweepAngle, final Color color, final int mode, final int borderWidth, final float scale) {
    // Only this path brightens the color; buildSlices uses it for the focusIndex slice. The start
    // angle is reduced modulo 360, and Java's % keeps the sign of a negative angle.
    final Color tinted = ColorTint.tint(color, ColorTint.brightenRatio);
    return new PieSlice2(x, y, width, height, depth, startAngle % 360.0f, sweepAngle, tinted, mode, borderWidth, scale);
  }

  public PieSlice2 createSliceWithLabel(final float x, final float y, final float width, final float height, final float depth, final float startAngle, final float sweepAngle, final Color color, final int mode, final int borderWidth, final float scale, final Node2 node) {
    // Keeps the color unchanged and attaches the data node that layoutLabels later reads through
    // getChart.
    return new PieSlice2(x, y, width, height, depth, startAngle % 360.0f, sweepAngle, color, mode, borderWidth, scale, node);
  }

  public final PieSlice2 offsetSlice(final PieSlice2 pieSlice2, final float degrees) {
    // findFreePoint relies on this to try the label box at rotated angles of the slice.
    return pieSlice2.rotated(degrees);
  }

  public void release() {
    this.dispose();
  }

  public void setStartAngle(final float startAngle) {
    // Because % keeps the sign, negative input needs the correction below: -90 stays -90 and
    // becomes 270, and 450 becomes 90.
    this.startAngle = startAngle % 360.0f;
    if (this.startAngle < 0.0f) {
      this.startAngle += 360.0f;
    }
  }

  public void translateSlices(final Bounds rect) {
    // Maps slices from rect into this chart's rectangle: sizes and depth scale by the width and
    // height ratios while positions only shift. Example: width 200 over a rect width of 250 gives
    // scaleX 0.8, and a rect x of 30 with originX 10 moves each slice x left by 20. A zero-width
    // rect gives an infinite float scale.
    final float scaleX = this.width / rect.getWidth();
    final float scaleY = this.height / rect.getHeight();
    final float shiftX = rect.getX() - this.originX;
    final float shiftY = rect.getY() - this.originY;
    final PieSlice2[] slices = this.slices;
    for (int i = 0; i < slices.length; ++i) {
      final PieSlice2 pieSlice2 = slices[i];
      // Depth takes the vertical ratio because it is measured along the height.
      pieSlice2.setGeometry(pieSlice2.getBounds().getX() - shiftX, pieSlice2.getBounds().getY() - shiftY, pieSlice2.getBounds().getWidth() * scaleX, pieSlice2.getBounds().getHeight() * scaleY, pieSlice2.getDepth() * scaleY);
    }
  }

  public void loadFromChart(final ChartSeries drawingElement) {
    final DataPoints points = drawingElement.getDataPoints();
    // Subtracts 90 from the chart's first-slice angle; a first-slice angle of 0 becomes -90,
    // stored as 270.
    this.setStartAngle(drawingElement.getPlotFormat().getFirstSliceAngle() - 90);
    final float[] explosions = new float[points.getCount()];
    for (int i = 0; i < points.getCount(); ++i) {
      // Explosion arrives as a percentage: 25 becomes 0.25, the fraction that polarOffset and
      // maxExplode work with.
      explosions[i] = points.getPoint(i).getExplosion() / 100.0f;
    }
    this.setExplode(explosions);
    final DataLabelConfig labelConfig = drawingElement.getStyleGroup();
    // refresh runs before getValues so the slices see current data; setExplode and setValues must
    // both precede buildSlices, which reads them.
    labelConfig.getData().refresh();
    this.setValues(labelConfig.getData().getValues());
    this.buildSlices();
    // When autoRotate is set, the built slices are mapped from their union bounds onto the chart
    // rectangle.
    if (this.autoRotate) {
      this.translateSlices(this.getBounds());
    }
  }

  public void save(final Canvas3 canvas) throws Exception {
    // Each of the three passes saves and restores the canvas state, so one pass's render mode does
    // not carry into the next or back to the caller. The outline pass always runs, the two
    // drawSlices passes run only when innerRatio gives the slices depth, and renderLabels closes
    // the last pass.
    final GraphicsState drawState = canvas.getState();
    canvas.setRenderMode(4, true);
    this.renderSlices(canvas);
    canvas.restoreState(drawState);
    final GraphicsState ellipseState = canvas.getState();
    canvas.setRenderMode(0, true);
    if (this.innerRatio > 0.0f) {
      this.drawSlices(canvas);
    }
    canvas.restoreState(ellipseState);
    final GraphicsState labelState = canvas.getState();
    canvas.setRenderMode(4, true);
    if (this.innerRatio > 0.0f) {
      this.drawSlices(canvas);
    }
    this.renderLabels(canvas);
    canvas.restoreState(labelState);
  }

  // Draws a leader line from the label box to the slice
  public final void drawLabel(final Canvas3 canvas, final Bounds pieBounds, final PieSlice2 pieSlice2, final Canvas4 brush, final Bounds labelBounds, final Point point) {
    if (!brush.isVisible()) {
      return;
    }
    // The bend segment is 5 percent of the slice's half-width, e.g. 5 units for a slice 200 wide.
    final float lineLength = pieSlice2.getBounds().getWidth() / 2.0f * 0.05f;
    final Point center = new Point(pieBounds.getX() + pieBounds.getWidth() / 2.0f, pieBounds.getY() + pieBounds.getHeight() / 2.0f);
    final Point copy = MathUtil.copy(point);
    // The copy moves one unit away from the pie centre on each axis and is used only for the
    // resolvePaint test; the drawn path still ends at the original point.
    copy.setX((point.getX() < center.getX()) ? (copy.getX() - 1.0f) : (copy.getX() + 1.0f));
    copy.setY((point.getY() < center.getY()) ? (copy.getY() - 1.0f) : (copy.getY() + 1.0f));
    // Attachment points on the label box: the left and right edges at a third of its height, the
    // top and bottom edges at a third of its width.
    final Point leftPoint = new Point(labelBounds.getLeft(), labelBounds.getTop() + labelBounds.getHeight() / 3.0f);
    final Point topPoint = new Point(labelBounds.getLeft() + labelBounds.getWidth() / 3.0f, labelBounds.getTop());
    final Point rightPoint = new Point(labelBounds.getRight(), labelBounds.getTop() + labelBounds.getHeight() / 3.0f);
    final Point bottomPoint = new Point(labelBounds.getLeft() + labelBounds.getWidth() / 3.0f, labelBounds.getBottom());
    // The point's zone relative to the box picks the side the line leaves from; corner zones 2, 4,
    // 6 and 8 try a second side when the first fails, and zone 0 draws nothing.
    final int quadrantOf = this.quadrantOf(point, labelBounds);
    final ArrayList list = new ArrayList();
    Point bend = Point.empty();
    final ArrayList linePoints = new ArrayList();
    switch (quadrantOf) {
      case 1: {
        bend = new Point(rightPoint.getX() + lineLength, rightPoint.getY());
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, rightPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        // Draws only when resolvePaint succeeds, putting the paint in list, and the bend does not
        // pass the target. Example: a right edge at 100 and a length of 5 put the bend at 105, so
        // a point at x 120 draws and one at x 103 does not.
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getX() <= point.getX()) {
          final Path path = new Path();
          path.addLine(rightPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
      case 2: {
        bend = new Point(rightPoint.getX() + lineLength, rightPoint.getY());
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, rightPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getX() <= point.getX()) {
          final Path path = new Path();
          path.addLine(rightPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        bend = new Point(bottomPoint.getX(), bottomPoint.getY() + lineLength);
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, bottomPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getY() <= point.getY()) {
          final Path path = new Path();
          path.addLine(bottomPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
      case 3: {
        bend = new Point(bottomPoint.getX(), bottomPoint.getY() + lineLength);
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, bottomPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getY() <= point.getY()) {
          final Path path = new Path();
          path.addLine(bottomPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
      case 4: {
        bend = new Point(leftPoint.getX() - lineLength, leftPoint.getY());
        ListUtils.addAndIndex(linePoints, leftPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getX() >= point.getX()) {
          final Path path = new Path();
          path.addLine(leftPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        bend = new Point(bottomPoint.getX(), bottomPoint.getY() + lineLength);
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, bottomPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getY() <= point.getY()) {
          final Path path = new Path();
          path.addLine(bottomPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
      case 5: {
        bend = new Point(leftPoint.getX() - lineLength, leftPoint.getY());
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, leftPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getX() >= point.getX()) {
          final Path path = new Path();
          path.addLine(leftPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
      case 6: {
        bend = new Point(leftPoint.getX() - lineLength, leftPoint.getY());
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, leftPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getX() >= point.getX()) {
          final Path path = new Path();
          path.addLine(leftPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        bend = new Point(topPoint.getX(), topPoint.getY() - lineLength);
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, topPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getY() >= point.getY()) {
          final Path path = new Path();
          path.addLine(topPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
      case 7: {
        bend = new Point(topPoint.getX(), topPoint.getY() - lineLength);
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, topPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getY() >= point.getY()) {
          final Path path = new Path();
          path.addLine(topPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
      case 8: {
        bend = new Point(rightPoint.getX() + lineLength, rightPoint.getY());
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, rightPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getX() <= point.getX()) {
          final Path path = new Path();
          path.addLine(rightPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        bend = new Point(topPoint.getX(), topPoint.getY() - lineLength);
        linePoints.clear();
        ListUtils.addAndIndex(linePoints, topPoint);
        ListUtils.addAndIndex(linePoints, bend);
        ListUtils.addAndIndex(linePoints, copy);
        if (BarValueResolver.resolvePaint(canvas, linePoints, brush, this.slices, list) && bend.getY() >= point.getY()) {
          final Path path = new Path();
          path.addLine(topPoint, bend);
          path.addLine(bend, point);
          canvas.drawPath((BrushPaint) list.get(0), path);
          path.release();
          break;
        }
        break;
      }
    }
    // Disposes the paint resolvePaint placed first in list; when no case reached resolvePaint the
    // list is empty and nothing is disposed.
    if (list.size() > 0 && list.get(0) != null) {
      ((BrushPaint) list.get(0)).dispose();
    }
  }

  public void layoutLabels(final Canvas3 canvas, final ChartSeries drawingElement) throws Exception {
    SeriesUtil.prepare(drawingElement.getDataPoints());
    final AnchorType anchorType = new AnchorType();
    anchorType.setHorizontal(1);
    anchorType.setVertical(1);
    // Needs dataSource set, as the nine-argument constructor does; its chart context supplies the
    // size limits, the adjust step and the drawing style for every label.
    final ChartContext2 shapeNode = this.dataSource.getChart();
    final double[] values = this.values;
    double total = 0.0;
    for (int length = values.length, i = 0; i < length; ++i) {
      total += values[i];
    }
    // Bounds of both arc outlines of every slice; drawLabel uses their centre to nudge leader line
    // ends away from the pie.
    final Bounds virtualBounds = PathConverter.toBounds(this.getOutlinePath());
    PieSlice2[] slices;
    for (int length2 = (slices = this.slices).length, j = 0; j < length2; ++j) {
      final PieSlice2 pieSlice2 = slices[j];
      if (pieSlice2 != null) {
        // Slices without label text, with a hidden label configuration or with an excluded data
        // point get no label.
        if (pieSlice2.getLabel().length() >= 1) {
          final Node2 node = pieSlice2.getChart();
          final ChartSeries element = node.getSeries().getElement();
          final DataLabelConfig config = node.getBorders();
          if (config.isVisible()) {
            if (!SeriesUtil.isExcluded(node)) {
              // Share of the absolute value in the plain sum of values, e.g. 25 of a total of 100
              // gives 0.25; a zero total gives 0 instead of dividing.
              final double share = (total == 0.0) ? 0.0 : (Math.abs(node.getValue()) / total);
              float maxWidth;
              // Labels may take 17.5 percent of the chart width in compact format and 20 percent
              // otherwise, and up to the full chart height.
              if (config.getData().getFormat().isCompact()) {
                maxWidth = shapeNode.getWidth() * 0.175f;
              }
              else {
                maxWidth = shapeNode.getWidth() * 0.2f;
              }
              final float maxHeight = shapeNode.getHeight();
              final Size labelSize = SeriesUtil.measureLabel(canvas, shapeNode.getStyle(), element.getStyleGroup(), node.getLabel(), share, maxWidth, maxHeight, 0.0);
              Bounds.empty();
              Point position = Point.empty();
              int labelPosition = config.getPosition();
              boolean done = false;
              float angle = 0.0f;
              // The loop serves the fallback: the default placement can switch labelPosition to 4
              // and run once more, while every other branch finishes in one pass.
              while (!done) {
                if (labelPosition == 1) {
                  final float[] angleOut = {angle};
                  // Position 1 centres the box on the anchor computed at fraction 0.25.
                  position = pieSlice2.computeLabelAnchor(0.25f, angleOut);
                  angle = angleOut[0];
                  position.setX(position.getX() - labelSize.getWidth() / 2.0f);
                  position.setY(position.getY() - labelSize.getHeight() / 2.0f);
                }
                else if (labelPosition == 9) {
                  // Position 9 places the box with placeLabelAtAngle, lets the chart context
                  // adjust it, stores the result in the label data and takes the position from the
                  // updated origin.
                  final float[] angleOut = {angle};
                  final Point anchor = pieSlice2.computeLabelAnchor(0.5f, angleOut);
                  angle = angleOut[0];
                  final Point[] points = {anchor};
                  this.placeLabelAtAngle(pieSlice2, points, angle, labelSize);
                  final Point placed = points[0];
                  final Bounds[] boxes = {new Bounds(MathUtil.convert((double) placed.getX()), MathUtil.convert((double) placed.getY()), MathUtil.convert((double) labelSize.getWidth()), MathUtil.convert((double) labelSize.getHeight()))};
                  shapeNode.adjust(boxes);
                  final Bounds adjusted = boxes[0];
                  config.getData().bounds = MathUtil.convertRect(Rect.fromBounds(adjusted));
                  config.getData().update();
                  position = new Point(config.getData().origin.getX(), config.getData().origin.getY());
                }
                else if (labelPosition == 3) {
                  final float[] angleOut = {angle};
                  final Point anchor = pieSlice2.computeLabelAnchor(0.485f, angleOut);
                  angle = angleOut[0];
                  final Point[] points = {anchor};
                  this.placeLabelVertical(pieSlice2, points, angle, labelSize);
                  position = points[0];
                }
                else if (labelPosition == 4) {
                  final float[] angleOut = {angle};
                  final Point anchor = pieSlice2.computeLabelAnchor(0.5f, angleOut);
                  angle = angleOut[0];
                  final Point[] points = {anchor};
                  this.placeLabelAtAngle(pieSlice2, points, angle, labelSize);
                  position = points[0];
                }
                else {
                  // Any other position code uses placeLabelVertical at fraction 0.47 and, when
                  // canPlace rejects the box, searches along the slice with findFreePoint.
                  final float[] angleOut = {angle};
                  final Point anchor = pieSlice2.computeLabelAnchor(0.47f, angleOut);
                  angle = angleOut[0];
                  final Point[] points = {anchor};
                  this.placeLabelVertical(pieSlice2, points, angle, labelSize);
                  position = points[0];
                  if (!this.canPlace(canvas, pieSlice2, new Bounds(position, labelSize))) {
                    final Point free = this.findFreePoint(canvas, pieSlice2, labelSize, angle);
                    if (free.isEmpty()) {
                      // no free spot: retry with the outside placement
                      labelPosition = 4;
                      done = false;
                      continue;
                    }
                    position = free;
                  }
                }
                done = true;
              }
              // Every position goes through the chart context's adjust before drawing, including
              // the one already adjusted for position 9.
              final Bounds[] boxes = {new Bounds(position, labelSize)};
              shapeNode.adjust(boxes);
              final Bounds labelBounds = boxes[0];
              SeriesUtil.drawLabel(canvas, shapeNode, element.getStyleGroup(), node.getLabel(), share, labelBounds, 0.0);
              // Leader lines follow the configured position, not labelPosition, so a label moved
              // to 4 by the fallback gets none.
              if (node.getSeries().getElement().hasLeaderLines() && config.getPosition() == 9) {
                final float[] angleOut = {angle};
                final Point linePoint = pieSlice2.computeLabelAnchor(0.5f, angleOut);
                final float lineAngle = angleOut[0];
                // Between 0 and 180 degrees the line target's y grows by the slice depth, the same
                // shift placeLabelAtAngle applies to the box there.
                if (lineAngle >= 0.0f && lineAngle <= 180.0f) {
                  linePoint.setY(linePoint.getY() + pieSlice2.getDepth());
                }
                this.drawLabel(canvas, virtualBounds, pieSlice2, node.getSeries().getElement().getLeaderLineFormat(), labelBounds, linePoint);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Horizontally there is no shift below 67.5 or above 292.5, a full box width left between 112.5
   * and 247.5, and a linear blend in the two 45-degree bands between them. Example: at 270 degrees
   * x moves left by half the width and y by the full height, so the box is centred on the anchor
   * and ends at it vertically.
   */
  public final void placeLabelAtAngle(final PieSlice2 pieSlice2, final Point[] points, final float angle, final Size size) {
    if (angle > 67.5 && angle < 112.5) {
      points[0].setX((float) (points[0].getX() - (angle - 67.5) * size.getWidth() / 45.0));
    }
    else if (angle >= 112.5 && angle <= 247.5) {
      points[0].setX(points[0].getX() - size.getWidth());
    }
    else if (angle > 247.5 && angle < 292.5) {
      points[0].setX((float) (points[0].getX() - size.getWidth() + (angle - 247.5) * size.getWidth() / 45.0));
    }
    // Vertically y grows by the depth from 0 to 180, then moves up from half to the full height
    // between 180 and 225, stays at the full height to 315, and returns to half the height at 360.
    if (angle >= 0.0f && angle <= 180.0f) {
      points[0].setY(points[0].getY() + pieSlice2.getDepth());
    }
    else if (angle < 225.0f && angle > 180.0f) {
      points[0].setY(points[0].getY() - (angle - 135.0f) * size.getHeight() / 90.0f);
    }
    else if (angle >= 225.0f && angle <= 315.0f) {
      points[0].setY(points[0].getY() - size.getHeight());
    }
    else if (angle > 315.0f && angle <= 360.0f) {
      points[0].setY(points[0].getY() - size.getHeight() + (angle - 315.0f) * size.getHeight() / 90.0f);
    }
  }

  public void setDefaultStyle(final Color color) {
  }
  
  public void disposeSlices(final boolean flag) {
    // finalize passes false so the chart is only marked, while dispose passes true and also
    // disposes every slice, which needs slices to be built.
    if (!this.disposed) {
      if (flag) {
        PieSlice2[] slices;
        for (int length = (slices = this.slices).length, i = 0; i < length; ++i) {
          slices[i].dispose();
        }
      }
      this.disposed = true;
    }
  }
  
  public void setValues(final double[] values) {
    this.values = values;
  }
  
  public void setExplode(final float[] explodeOffsets) {
    this.explodeOffsets = explodeOffsets;
  }
  
  public final boolean canPlace(final Canvas3 canvas, final PieSlice2 pieSlice2, final Bounds rect) {
    return true;
  }
  
  public Bounds getBounds() {
    // Union of the slices' ellipse bounds, without their depth; needs at least one slice.
    Bounds bounds = this.slices[0].getBounds();
    for (int j = 1; j < this.slices.length; ++j) {
      bounds = Bounds.union(bounds, this.slices[j].getBounds());
    }
    return bounds;
  }
  
  // Paints the slices from both ends towards the middle so that nearer slices come last
  public void drawSlices(final Canvas3 canvas) throws Exception {
    // Works on a separate list so the splits below never change the slices field.
    final ArrayList<PieSlice2> list = new ArrayList<PieSlice2>();
    for (int i = 0; i < this.slices.length; ++i) {
      ListUtils.addAndIndex(list, this.slices[i]);
    }
    // A first slice that wraps past a full turn is split so its pieces sort separately: starting
    // in (90, 270] and ending beyond 450 splits at 0, the first piece replacing it and the second,
    // if it has any sweep, going second; the other wrap cases split at 180, put the second piece
    // first and append the first piece at the end.
    if (this.slices[0].getStartAngle() > 90.0f && this.slices[0].getStartAngle() <= 270.0f && this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 450.0f) {
      final PieSlice2[] split = list.get(0).split(0.0f);
      list.set(0, split[0]);
      if (split[1].getSweepAngle() > 0.0f) {
        list.add(1, split[1]);
      }
    }
    else if ((this.slices[0].getStartAngle() > 270.0f && this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 450.0f) || (this.slices[0].getStartAngle() < 90.0f && this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 270.0f)) {
      final PieSlice2[] split = list.get(0).split(180.0f);
      list.set(0, split[1]);
      if (split[0].getSweepAngle() > 0.0f) {
        ListUtils.addAndIndex(list, split[0]);
      }
    }
    list.get(0).paint(canvas);
    // Two pointers move in from both ends; each side gets a key between 0 and 180, the side with
    // the larger key paints first and the front wins ties. Example: a front slice ending at 400
    // gets (450 - 400) % 360 = 50 and a back slice starting at 200 gets 110, so the back one
    // paints first.
    int first = 1;
    int last = list.size() - 1;
    while (first < last) {
      final PieSlice2 back = list.get(last);
      float backAngle = back.getStartAngle() - 90.0f;
      // Keys outside 0 to 180 drop to 0, the lowest key, so the other side paints before such a
      // slice unless its own key is 0 too.
      if (backAngle > 180.0f || backAngle < 0.0f) {
        backAngle = 0.0f;
      }
      final PieSlice2 front = list.get(first);
      float frontAngle = (450.0f - front.getEndAngle()) % 360.0f;
      if (frontAngle > 180.0f || frontAngle < 0.0f) {
        frontAngle = 0.0f;
      }
      if (frontAngle >= backAngle) {
        front.paint(canvas);
        ++first;
        continue;
      }
      if (frontAngle < backAngle) {
        back.paint(canvas);
        --last;
      }
    }
    // When the pointers meet, the remaining slice is painted last.
    list.get(last).paint(canvas);
  }

  public final void placeLabelVertical(final PieSlice2 pieSlice2, final Point[] points, final float angle, final Size size) {
    // Mirrors placeLabelAtAngle horizontally: the full-width shift applies at 67.5 and below or
    // 292.5 and above, none between 112.5 and 247.5, with linear bands between. Example: at 0
    // degrees the box ends at the anchor horizontally and is centred on it vertically.
    if (angle > 67.5 && angle < 112.5) {
      points[0].setX((float) (points[0].getX() - (112.5 - angle) * size.getWidth() / 45.0));
    }
    else if (angle > 247.5 && angle < 292.5) {
      points[0].setX((float) (points[0].getX() - (angle - 247.5) * size.getWidth() / 45.0));
    }
    else if (angle <= 67.5 || angle >= 292.5) {
      points[0].setX(points[0].getX() - size.getWidth());
    }
    // Vertically the box moves from centred at 0 and 360 to a full height up between 22.5 and
    // 157.5, blends back to no shift at 202.5, and stays unshifted up to 337.5. Example: at 10
    // degrees y moves by -h/2 - 10h/45, about -0.72h.
    if (angle < 22.5) {
      points[0].setY(points[0].getY() - size.getHeight() / 2.0f - angle * size.getHeight() / 45.0f);
    }
    else if (angle > 337.5) {
      points[0].setY(points[0].getY() - size.getHeight() / 2.0f + (360.0f - angle) * size.getHeight() / 45.0f);
    }
    else if (angle > 157.5 && angle < 202.5) {
      points[0].setY((float) (points[0].getY() - (202.5 - angle) * size.getHeight() / 45.0));
    }
    else if (angle <= 157.5 && angle >= 22.5) {
      points[0].setY(points[0].getY() - size.getHeight());
    }
  }

  public void renderSlices(final Canvas3 canvas) throws Exception {
    PieSlice2[] slices;
    for (int length = (slices = this.slices).length, i = 0; i < length; ++i) {
      // save calls this in its first pass, painting outlines in drawing order.
      slices[i].paintOutline(canvas);
    }
  }
  
  public Size getPieSize() {
    // Dividing by 1 plus the largest explosion leaves room for exploded slices. Example: width
    // 200, height 100, largest explosion 0.25 and innerRatio 0.2 give a scale of 1.25 and a size
    // of 160 by 80 * 0.8 = 64.
    final float scale = this.maxExplode() + 1.0f;
    return new Size(this.width / scale, this.height / scale * (1.0f - this.innerRatio));
  }
  
  public void renderLabels(final Canvas3 canvas) throws Exception {
    PieSlice2[] slices;
    for (int length = (slices = this.slices).length, i = 0; i < length; ++i) {
      slices[i].paintOutlineCached(canvas);
    }
  }
  
  @Override
  public void dispose() {
    // Also removes this chart from the render registry; a later finalize finds disposed set and
    // does nothing.
    this.disposeSlices(true);
    RenderRegistry.unregister(this);
  }
  
  public Size getMaxOffset() {
    final float maxExplode = this.maxExplode();
    // With the same example this is 160 * 0.25 = 40 by 64 * 0.25 = 16; buildSlices offsets every
    // slice centre by half of it from the origin.
    return new Size(this.getPieSize().getWidth() * maxExplode, this.getPieSize().getHeight() * maxExplode);
  }
  
  public float getRadius() {
    final float scale = this.maxExplode() + 1.0f;
    // buildSlices uses this as the slice depth; with the same example 100 / 1.25 * 0.2 = 16, which
    // with the 64-unit ellipse height makes up the 80 units left after the explosion scale.
    return this.height / scale * this.innerRatio;
  }
  
  @Override
  public void finalize() throws Exception {
    // Only marks the chart disposed; the slices themselves are left alone.
    this.disposeSlices(false);
  }

  public void buildSlices() {
    // The sum makes each sweep its share of 360: values 1, 1, 2 give 90, 90 and 180 degrees. If
    // every value is 0 each share is 0/0, which is NaN in double arithmetic.
    double total = 0.0;
    final double[] values = this.values;
    for (int i = 0; i < values.length; ++i) {
      total += values[i];
    }
    final Size pieSize = this.getPieSize();
    final Size maxOffset = this.getMaxOffset();
    final int lastExplode = this.explodeOffsets.length - 1;
    this.maxExplode();
    final ArrayList<PieSlice2> list = new ArrayList<PieSlice2>();
    // Cleared because it is rebuilt in step with list below.
    this.sliceIndices.clear();
    double angle = this.startAngle;
    int insertAt = -1;
    int explodeIndex = 0;
    int index = 0;
    int styleIndex = 0;
    while (index < this.values.length) {
      final double sweep = this.values[index] / total * 360.0;
      // The explosion fraction becomes an x, y displacement at the slice's middle angle through
      // polarOffset; a zero fraction leaves both offsets zero.
      float offsetX = this.explodeOffsets[explodeIndex];
      float offsetY = this.explodeOffsets[explodeIndex];
      if (offsetX > 0.0f) {
        final Size polarOffset = this.polarOffset((float) (angle + sweep / 2.0), this.explodeOffsets[explodeIndex]);
        offsetX = polarOffset.getWidth();
        offsetY = polarOffset.getHeight();
      }
      PieSlice2 slice;
      if (index == this.focusIndex) {
        slice = this.createSlice(offsetX + (this.originX + maxOffset.getWidth() / 2.0f), offsetY + (this.originY + maxOffset.getHeight() / 2.0f), pieSize.getWidth(), pieSize.getHeight(), this.getRadius(), (float) (angle % 360.0), (float) sweep, this.styles[styleIndex], this.mode, this.borderWidth, this.scale);
      }
      else {
        Node2 node = null;
        // Data nodes are matched by value index; values beyond the data source's count get a null
        // node.
        if (this.dataSource != null && index < this.dataSource.getCount()) {
          node = this.dataSource.getPoint(index);
        }
        slice = this.createSliceWithLabel(offsetX + (this.originX + maxOffset.getWidth() / 2.0f), offsetY + (this.originY + maxOffset.getHeight() / 2.0f), pieSize.getWidth(), pieSize.getHeight(), this.getRadius(), (float) (angle % 360.0), (float) sweep, this.styles[styleIndex], this.mode, this.borderWidth, this.scale, node);
      }
      // labels, when set, must hold an entry for every value. Constructors without a labels
      // argument leave it null, and the slices then get no label.
      slice.setLabel(this.labels != null ? this.labels[index] : "");
      // the first slice crossing 270 degrees and every slice after it go to the front, in order
      if (insertAt <= -1 && !(angle <= 270.0 && angle + sweep > 270.0) && !(angle >= 270.0 && angle + sweep > 630.0)) {
        ListUtils.addAndIndex(list, slice);
        ListUtils.addAndIndex(this.sliceIndices, Integer.valueOf(index));
      }
      else {
        ++insertAt;
        list.add(insertAt, slice);
        this.sliceIndices.add(insertAt, Integer.valueOf(index));
      }
      // Stops at the last explosion entry, which then repeats for the remaining slices.
      if (explodeIndex < lastExplode) {
        ++explodeIndex;
      }
      ++styleIndex;
      if (styleIndex >= this.styles.length) {
        styleIndex = 0;
      }
      angle += sweep;
      // A single turn is subtracted, so with non-negative sweeps the next slice starts at no more
      // than 360: 360 + 90 becomes 90, while exactly 360 stays.
      if (angle > 360.0) {
        angle -= 360.0;
      }
      ++index;
    }
    // Copies the ordered list into the slices array that every drawing and layout method reads.
    this.slices = new PieSlice2[list.size()];
    for (int i = 0; i < list.size(); ++i) {
      ArrayUtils.setAt(this.slices, list.get(i), i);
    }
  }

  public final Path getOutlinePath() {
    // Two arcs per slice, one on the ellipse and one shifted along y by the depth, so the path
    // spans the top and bottom edges of the pie.
    final Path path = new Path();
    PieSlice2[] slices;
    for (int length = (slices = this.slices).length, i = 0; i < length; ++i) {
      final PieSlice2 pieSlice2 = slices[i];
      path.addArc(pieSlice2.getBounds().getX(), pieSlice2.getBounds().getY(), pieSlice2.getBounds().getWidth(), pieSlice2.getBounds().getHeight(), pieSlice2.getStartAngle(), pieSlice2.getSweepAngle());
      final float x = pieSlice2.getBounds().getX();
      final float y = pieSlice2.getBounds().getY();
      path.addArc(x, pieSlice2.getDepth() + y, pieSlice2.getBounds().getWidth(), pieSlice2.getBounds().getHeight(), pieSlice2.getStartAngle(), pieSlice2.getSweepAngle());
    }
    return path;
  }

  public float maxExplode() {
    float max = 0.0f;
    // Only entries paired with a value count; the default single zero gives 0.
    for (int i = 0; i < this.explodeOffsets.length && i < this.values.length; ++i) {
      if (this.explodeOffsets[i] > max) {
        max = this.explodeOffsets[i];
      }
    }
    return max;
  }

  public Size polarOffset(final float angle, final float explode) {
    Size size;
    // Half of the explosion fraction of the pie's width and height, taken along the angle's cosine
    // and sine. Example: a 160 by 64 pie with explosion 0.25 gives (20, 0) at 0 degrees and about
    // (0, 8) at 90.
    if (explode == 0.0f) {
      size = Size.empty();
    }
    else {
      size = new Size((float) (this.getPieSize().getWidth() * explode / 2.0f * Math.cos(angle * Math.PI / 180.0)), (float) (this.getPieSize().getHeight() * explode / 2.0f * Math.sin(angle * Math.PI / 180.0)));
    }
    return size;
  }
}
