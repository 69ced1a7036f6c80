/*
 * Holds per-point formatting for one chart entry: a format, a cell style and a sheet target, each
 * created on demand. ensureFormat seeds a new format from the chart's format, or else the
 * container's, when the owner has a format record; getStyle seeds a new style from the chart's
 * style. Getters ending in OrNull, isHidden, getLine and hasShadow never create a format, so they
 * report only this node's own settings. Setters that go through ensureFormat make those getters
 * start returning values. copyFrom deep-copies whichever parts the source has.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.biff.util.geom.Point;

import java.util.ArrayList;
import java.util.List;

public class DrawingNode {

  public Chart chart;
  public SheetTarget target;
  public CellStyle style;
  public DrawingFormat format;
  public int row;
  /**
   * Copies of the points given to setPointsA, setPointsB and setPointsC; each list stays null
   * until a non-empty list is passed.
   */
  public ArrayList pointsA = null;
  public ArrayList pointsB = null;
  public ArrayList pointsC = null;
  public Object source;
  public Object tag;

  public Chart getChart() {
    return chart;
  }

  public DrawingNode(Chart parent, int index) {
    this.chart = parent;
    this.row = index;
  }

  public void setRotation(float rotation) {
  }

  public void setLevel(int value) {
  }

  public void setOffset(float dx, float dy) {
  }

  public void setSize(float x, float y) {
  }

  public void setPosition(float x, float y) {
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public void setVisible(boolean visible) {
    // Goes through ensureFormat, so the flag lands on this node's own format and isHidden can then
    // report it.
    ensureFormat().setVisible(visible);
  }

  /** Hidden once setVisible(false) was called on this point's own format. */
  public boolean isHidden() {
    return format != null && !format.isVisible();
  }

  public void setKind(int kind) {
    // Only line and scatter chart types store the kind, as the layout mode. For any other type the
    // call does nothing and creates no format.
    if ((ChartChecks.isLineType(getChartIndex()) || ChartChecks.isScatterType(getChartIndex()))) {
      ensureFormat().getLayout().setMode(kind);
    }
  }

  public void setFlags(int flags) {
  }

  public void setFormat(DrawingFormat d) {
    this.format = d;
  }

  /**
   * The row is always copied. The format, style and target are each rebuilt fresh only when the
   * source has one; a part the source lacks keeps whatever this node already had.
   */
  public void copyFrom(DrawingNode source, CopyOptions options) {
    this.row = source.row;
    if (source.format != null) {
      format = new DrawingFormat(this);
      format.copyFrom(source.format, options);
    }
    if (source.style != null) {
      style = new CellStyle(this, chart.getSettings().getStyles());
      style.copyFrom(source.style, options);
    }
    if (source.target != null) {
      target = new SheetTarget(
          getChart().getContainer().getSheet().getWorkbook(), this, 5);
      target.copyFrom(source.target, options);
    }

  }

  /**
   * On the first call the new format is seeded from the chart's format if the chart has a format
   * record, else from the container's if it has one, else left as constructed. Later calls return
   * the same object.
   */
  public DrawingFormat ensureFormat() {
    if (format == null) {
      format = new DrawingFormat(this);
      CopyOptions options = new CopyOptions(0);
      if (chart.getFormatRecord() != null) {
        format.copyFrom(chart.getFormat(), options);
      } else if (chart.getContainer().getFormatRecord() != null) {
        format.copyFrom(chart.getContainer().getFormat(), options);
      }
    }
    return format;
  }

  public DrawingFormat getFormat() {
    return format;
  }

  public boolean isFormatEmpty() {
    if (format == null) {
      return true;
    }
    return format.isEmpty();
  }

  public int getChartIndex() {
    return chart.getType();
  }

  public ChartElementFormat getElementFormat() {
    // Null when this node has no own format; otherwise ensureFormat only returns the existing one.
    // The OrNull getters below follow the same rule.
    if (format == null) {
      return null;
    }
    return ensureFormat().getElementFormat();
  }

  public SheetTarget getTarget() {
    // Created on first use, bound to the workbook of the container's sheet.
    if (target == null) {
      target = new SheetTarget(
          getChart().getContainer().getSheet().getWorkbook(), this, 5);
    }
    return target;
  }

  public int getCount() {
    // Uses the layout mode when this node has its own format with an object format. Otherwise it
    // falls back to the chart's count, or 0 when there is no chart.
    if (format != null && ensureFormat().getObjectFormat() != null) {
      return ensureFormat().getLayout().getMode();
    }
    if (chart != null) {
      return chart.getCount();
    }
    return 0;
  }

  /**
   * A null or empty list leaves the existing points unchanged. Otherwise the list is refilled with
   * new Point objects of the same coordinates, so later edits to the caller's points do not reach
   * this node. Every element must be a Point. setPointsB and setPointsC follow the same rules.
   */
  public void setPointsA(List points) {
    if (points == null) {
      return;
    }
    if (points.size() == 0) {
      return;
    }
    if (pointsA == null) {
      pointsA = new ArrayList();
    } else {
      pointsA.clear();
    }
    for (int i = 0; i < points.size(); i++) {
      ListUtils.addAndIndex(
          pointsA,
          new Point(((Point) points.get(i)).getX(),
                    ((Point) points.get(i)).getY())
      );
    }
  }

  public void setPointsB(List points) {
    if (points == null) {
      return;
    }
    if (points.size() == 0) {
      return;
    }
    if (pointsB == null) {
      pointsB = new ArrayList();
    } else {
      pointsB.clear();
    }
    for (int i = 0; i < points.size(); i++) {
      ListUtils.addAndIndex(
          pointsB,
          new Point(((Point) points.get(i)).getX(),
                    ((Point) points.get(i)).getY())
      );
    }
  }

  public void setPointsC(List points) {
    if (points == null) {
      return;
    }
    if (points.size() == 0) {
      return;
    }
    if (pointsC == null) {
      pointsC = new ArrayList();
    } else {
      pointsC.clear();
    }

    Point source;
    for (int i = 0; i < points.size(); i++) {
      source = (Point) points.get(i);
      ListUtils.addAndIndex(
          pointsC,
          new Point(source.getX(), source.getY())
      );
    }
  }

  public FormatLink getFormatLink() {
    return ensureFormat().getFormatLink();
  }

  public ObjectFormat getObjectFormatOrNull() {
    if (format == null) {
      return null;
    }
    return ensureFormat().getObjectFormat();
  }

  public FormatLink getFormatLinkOrNull() {
    if (format == null) {
      return null;
    }
    return ensureFormat().getAlternateLink();
  }

  public ShapeFormat2 getShapeFormatOrNull() {
    if (format == null) {
      return null;
    }
    return ensureFormat().getShapeFormatOrNull();
  }

  public ChartElementFormat getOuterFormat() {
    return ensureFormat().getOuterFormat();
  }

  public CellStyle getStyleOrNull() {
    return style;
  }

  public CellStyle getStyle() {
    // Created on the first call and seeded from the chart's style when the chart has a style
    // record. The modified flag is then reset, so a style holding only inherited values reads as
    // unmodified.
    if (style == null) {
      style = new CellStyle(this, chart.getSettings().getStyles());
      CopyOptions options = new CopyOptions(0);
      if (chart.getStyleRecord() != null) {
        style.copyFrom(chart.getStyle(), options);
        style.modified = false;
      }
    }
    return style;
  }

  /**
   * Returns false when this node has its own object format; otherwise it defers to the chart, and
   * returns true when there is no chart.
   */
  public boolean isDefaultFormat() {
    if (format != null && ensureFormat().getObjectFormat() != null) {
      return false;
    }
    if (chart != null) {
      return chart.isDefaultFormat();
    }
    return true;
  }

  public ShapeFormat2 getShapeFormat() {
    // When there is no own shape format and the chart has a shape record, the chart's shape format
    // is copied in first. The node owns a format afterwards in every case.
    if (getShapeFormatOrNull() == null) {
      if (getChart() != null) {
        if (getChart().getShapeRecord() != null) {
          ensureFormat().getShapeFormat().copyFrom(getChart().getShapeFormat(), null);
        }
      }
    }
    return ensureFormat().getShapeFormat();
  }

  public void setSource(Object source) {
    this.source = source;
  }

  /**
   * Checks this node's format if it has one, otherwise the chart's format when the chart has a
   * format record; otherwise it returns false. It never creates a format.
   */
  public boolean hasSourceFormat() {
    DrawingFormat source;
    if (format == null) {
      if (chart.getFormatRecord() == null) {
        return false;
      }
      source = chart.getFormat();
    } else {
      source = ensureFormat();
    }
    return source.hasSource();
  }

  /** The area of this point; null until its format has one. */
  public CellRef2 getLine() {
    return format == null ? null : format.getArea();
  }

  /**
   * Unlike getLine, this forces an own format and asks it for an area.
   */
  public CellRef2 getOrCreateLine() {
    return ensureFormat().getOrCreateArea();
  }

  /** The border line of this point; null until its format has one. */
  public ChartElementFormat getFill() {
    return getElementFormat();
  }

  public ChartElementFormat getOrCreateFill() {
    return getOuterFormat();
  }

  public ChartElementFormat getBorder() {
    return getOuterFormat();
  }

  public boolean hasShadow() {
    return format != null && format.shadow;
  }

  /**
   * Forces an own format, so hasShadow reflects this flag from now on.
   */
  public void setShadowOn(boolean on) {
    ensureFormat().shadow = on;
  }
}
