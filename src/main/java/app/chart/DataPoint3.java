package app.chart;

import app.core.chart.LabelStyle;
import app.biff.util.geom.Bounds;

/**
 * One data point of a chart series: its values (value, x and y, with the raw values kept before a
 * log scale), category and bubble size, the flags that keep it from being drawn, its data label
 * and number format, and the geometry it got from the layout (bounds, radius, arc angles).
 */
public class DataPoint3 implements app.core.chart.PointSource {
    public Shape model;
    public ShapeSeries series;
    public double value;
    public double xValue;
    public double yValue;
    public double rawXValue;
    public double rawYValue;
    public double category;
    public double size;
    public double percent;
    public int explosion;
    public int index;
    public int labelIndex;
    public int styleIndex;
    public int kind;
    public int state;
    public int mode;
    public boolean hidden;
    public boolean blank;
    public boolean invalid;
    public boolean skipped;
    public LabelStyle labelStyle;
    public String numberFormat = "";
    public boolean linkedFormat = true;
    public String customText;
    public FillFormat2 fill = new FillFormat2();
    public StyleState line;
    public Bounds layoutBounds;
    public float radius;
    public float arcStart;
    public float arcEnd;
    public float arcSweep;
    public float ratio = 1f;
    public float x;
    public float y;
    public float markerWidth;
    /** Moved out of the first pie into the second pie (or bar) of a pie-of-pie chart. */
    public boolean collapsed;

    public DataPoint3() {
        this.line = new StyleState(null);
    }

    public DataPoint3(Shape model) {
        this.model = model;
        this.line = new StyleState(model);
    }

    public DataPoint3(Shape model, double value) {
        this(model);
        this.value = value;
        this.yValue = value;
    }

    public Shape getModel() { return model; }
    /** The point's line style. */
    public StyleState getFormat() { return line; }

    /** The fill of the point's area (also read as its fill style, fill paint or area). */
    public FillFormat2 getFill() { return fill; }
    public FillFormat2 getArea() { return fill; }
    public FillFormat2 getFillStyle() { return fill; }
    public FillFormat2 getFillPaint() { return fill; }

    /** The line around the point's area (also read as its border, line style, outline or style parameters). */
    public StyleState getLine() { return line; }
    public StyleState getBorder() { return line; }
    public StyleState getLineStyle() { return line; }
    public StyleState getOutlinePaint() { return line; }
    public StyleState getStyleParams() { return line; }
    public ShapeSeries getSeries() { return series; }
    public ShapeSeries getOwner() { return series; }
    /** The fill the point's marker or shape is painted with. */
    public FillFormat2 getStyle() { return fill; }
    /** The marker the point is drawn with: its series' marker; null outside a series. */
    public app.core.chart.DrawController getMarker() { return series == null ? null : series.getStyle().getTimeline(); }
    public void setSeries(ShapeSeries series) { this.series = series; }

    public double getValue() { return value; }
    public double getXValue() { return xValue; }
    public void setXValue(double v) { xValue = v; }
    public double getYValue() { return yValue; }
    public void setYValue(double v) { yValue = v; }
    public void setRawXValue(double v) { rawXValue = v; }
    public void setRawYValue(double v) { rawYValue = v; }
    public double getCategory() { return category; }
    public double getSize() { return size; }
    public double getPercent() { return percent; }
    public int getExplosion() { return explosion; }
    public int getIndex() { return index; }
    public int getLabelIndex() { return labelIndex; }
    public int getStyleIndex() { return styleIndex; }
    public int getKind() { return kind; }
    public int getState() { return state; }
    public int getMode() { return mode; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isBlank() { return blank; }
    public boolean isInvalid() { return invalid || Double.isNaN(value) || Double.isInfinite(value); }
    public boolean isSkipped() { return skipped; }
    public boolean isEmpty() { return blank || invalid; }
    /** The point's data label, made on first use (it shows nothing until its flags are set). */
    public LabelStyle getLabelStyle() {
        if (labelStyle == null)
            labelStyle = new LabelStyle(model, series == null ? null : series.getStyle(), 12);
        return labelStyle;
    }
    public String getNumberFormat() { return numberFormat; }
    public String getCustomFormat() { return numberFormat; }
    public boolean isLinkedFormat() { return linkedFormat; }
    public boolean isFormatLinked() { return linkedFormat; }
    public String getCustomText() { return customText; }
    public boolean hasCustomText() { return customText != null; }
    public float getRatio() { return ratio; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }

    public Bounds getBounds() { return layoutBounds; }
    public void setBounds(Bounds bounds) { this.layoutBounds = bounds; }
    public void setRadius(float radius) { this.radius = radius; }
    public void setStartAngle(float angle) { this.arcStart = angle; }
    public void setEndAngle(float angle) { this.arcEnd = angle; }
    public void setSweep(float sweep) { this.arcSweep = sweep; }

    /** Takes the point's index in its series and its share of the series' absolute total, in percent. */
    public void refresh() {
        if (series == null)
            return;
        index = series.getPoints().indexOf(this);
        double total = 0;
        for (Object o : series.getPoints())
            total += Math.abs(((DataPoint3) o).getValue());
        percent = total == 0 ? 0 : Math.abs(value) * 100.0 / total;
    }

    public void prepare() {
        refresh();
    }

    public void dispose() {
        labelStyle = null;
        series = null;
    }
}
