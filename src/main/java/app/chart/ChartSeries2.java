/*
 * Holds one chart series: its values and labels, the points drawn for it, its weight, rank, scale
 * and visibility and highlight flags, and its error-bar settings with the error-bar points
 * recorded while drawing. Callers fill it through the SeriesSink setters and add methods, and read
 * it back through getters that return the stored lists themselves. A single StyleState, built from
 * the shape, serves as the style, the canvas and the error-bar pen. toNumber and its alias resolve
 * turn raw values into doubles.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.biff.util.DataUtil;
import app.biff.util.geom.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartSeries2 implements SeriesSink {
  /**
   * Values appended in arrival order by addValues; getValues returns this same list, so changes
   * made through it change the series.
   */
  public List values;
  public StyleState style;
  /**
   * One app.chart.Point per addPoint call, kept in call order.
   */
  public List points;
  public List labels;
  public int scale;
  public ChartContext slide;
  public double weight;
  public int rank;
  public boolean visible;
  public boolean highlighted;
  public boolean enabled = true;
  /** Error bars: the drawn points with their bar lengths, the direction (0 both, 1 plus, 2 none, 3 minus), the pen, end caps and orientation. */
  public List errorPoints = new ArrayList();
  /**
   * Read back by getDirection; nothing shown here sets it, so it stays 0 unless assigned directly.
   */
  public int direction;
  public boolean endCaps = true;
  public boolean vertical = true;
  /** How the bar lengths are given: 0 per point (plusValues, minusValues), 1 a fixed amount (value), 2 a percentage (value) of the point's value. */
  public int valueType;
  public double value;
  public List plusValues = new ArrayList();
  public List minusValues = new ArrayList();

  /**
   * Defaults: visible and highlighted are true, weight is 0, rank is 2 and scale is 1. The label,
   * value and point lists start empty.
   */
  public ChartSeries2(Shape shape, ChartContext slide) {
    this.labels = new ArrayList();
    this.values = new ArrayList();
    this.visible = true;
    this.points = new ArrayList();
    this.style = new StyleState(shape);
    this.slide = slide;
    this.weight = 0.0D;
    this.rank = 2;
    this.scale = 1;
    this.highlighted = true;
  }

  public double toNumber(Object value) {
    if (value == null) {
      return 0.0D;
    } else {
      int typeCode = ClassTypeCode.typeCodeOf(value.getClass());
      // Only the numeric type codes convert; anything else counts as zero
      if (typeCode != 3 && typeCode != 9 && typeCode != 14) {
        return 0.0D;
      } else {
        return DataUtil.toDouble(value);
      }
    }
  }

  public StyleState getStyle() {
    return this.style;
  }

  @Override
  public void setWeight(double weight) {
    this.weight = weight;
  }

  @Override
  public void setRank(int rank) {
    this.rank = rank;
  }

  public void addPoint(Point position, float x, float y) {
    app.chart.Point point = new app.chart.Point(position, x, y);
    this.points.add(point);
  }

  @Override
  public void addValues(ArrayList items) {
    Iterator iterator = items.iterator();

    while (iterator.hasNext()) {
      Object item = iterator.next();
      this.values.add(item);
    }

  }

  @Override
  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  @Override
  public app.core.chart.Canvas2 getCanvas() {
    return this.style;
  }

  @Override
  public void addLabels(ArrayList items) {
    Iterator iterator = items.iterator();

    while (iterator.hasNext()) {
      Object item = iterator.next();
      this.labels.add(item);
    }

  }

  @Override
  public void setScale(int scale) {
    this.scale = scale;
  }

  @Override
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public double getWeight() {
    return this.weight;
  }

  public int getRank() {
    return this.rank;
  }

  public List getLabels() {
    return this.labels;
  }

  public List getValues() {
    return this.values;
  }

  public int getScale() {
    return this.scale;
  }

  public boolean isHighlighted() {
    return this.highlighted;
  }

  public int getDirection() {
    return this.direction;
  }

  /** The pen of the error bars: the series style. */
  public StyleState getPen() {
    return this.style;
  }

  public int getValueType() {
    return this.valueType;
  }

  /**
   * Alias of getValueType, returning the same valueType field.
   */
  public int getMode() {
    return this.valueType;
  }

  public double getValue() {
    return this.value;
  }

  public List getPlusValues() {
    return this.plusValues;
  }

  /**
   * Alias of getPlusValues and returns the same list. getNegatives does the same for minusValues.
   */
  public List getPositives() {
    return this.plusValues;
  }

  public List getMinusValues() {
    return this.minusValues;
  }

  public List getNegatives() {
    return this.minusValues;
  }

  /**
   * Delegates to toNumber, so null and non-numeric values give 0.0.
   */
  public double resolve(Object value) {
    return toNumber(value);
  }

  /** Records a drawn point with the lengths of its bars above (plus) and below (minus), for drawing the error bars. */
  public void addErrorPoint(Point point, float plus, float minus) {
    this.errorPoints.add(new ErrorBarPoint(point, plus, minus));
  }

  /**
   * Despite its name, this shifts nothing: it only records an error-bar point, exactly as
   * addErrorPoint does.
   */
  public void applyOffset(Point point, float plus, float minus) {
    addErrorPoint(point, plus, minus);
  }

  public boolean hasEndCaps() {
    return this.endCaps;
  }

  public boolean isVertical() {
    return this.vertical;
  }

  /**
   * Starts true and is separate from visible. Changing one does not affect the other.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public boolean isVisible() {
    return this.visible;
  }
}
