package app.chart;

import java.util.ArrayList;

/**
 * A chart axis: its scale (AxisConfig), mode (2 for a date axis), base time unit of a date axis
 * (0 days, 1 months, 2 years), the offset where lines start, the first and last values and the
 * strokes of the major and minor lines.
 */
public class ChartConfig extends AxisConfig implements ScaleAware {
    public int mode;
    public int base;
    public double offset;
    public double startValue;
    public double endValue;
    public boolean visible = true;
    public StyleState firstStroke;
    public StyleState secondStroke;
    public ArrayList labels = new ArrayList();
    public boolean disposed;

    public ChartConfig(Shape model, int kind) {
        super(model, kind);
        this.firstStroke = new StyleState(model);
        this.secondStroke = new StyleState(model);
        this.secondStroke.setMode(0);
        this.borderStyle = new StyleState(model);
    }

    /** The axis line. */
    public StyleState borderStyle;

    public StyleState getBorderStyle() { return borderStyle; }

    /** Whether the categories sit between the tick marks, which adds a slot at the end. */
    public boolean isFlagged() { return betweenTicks; }

    public Shape getModel() { return owner; }
    public int getMode() { return mode; }
    public int getBase() { return base; }
    public boolean isLog() { return logScale; }
    public double getMaxValue() { return max; }
    public double getOffset() { return offset; }
    public double getInterval() { return minorUnit; }
    public double getStartValue() { return startValue; }
    public double getEndValue() { return endValue; }
    public StyleState getFirstStroke() { return firstStroke; }
    public StyleState getSecondStroke() { return secondStroke; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void dispose() {
        labels.clear();
        disposed = true;
    }
}
