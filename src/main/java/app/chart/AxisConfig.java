package app.chart;

import java.util.ArrayList;

/**
 * The scale of a chart axis: minimum, maximum, major and minor units, logarithmic and reversed
 * flags, whether minimum and maximum are automatic, and the values, category labels and tick
 * values laid out on it.
 */
public class AxisConfig {
    public Shape owner;
    public int kind;
    public int type;
    public int axisType;
    public int calculationFlags;
    public double min;
    public double max = 1;
    public double majorUnit = 1;
    public double minorUnit = 0.2;
    public boolean logScale;
    public boolean reversed;
    public boolean crossBetween;
    public boolean betweenTicks;
    public boolean autoMin = true;
    public boolean autoMax = true;
    public boolean categoryAxis;
    public ArrayList values = new ArrayList();
    public ArrayList categoryLabels = new ArrayList();
    public ArrayList tickValues = new ArrayList();

    public AxisConfig(Shape owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public Shape getOwner() { return owner; }
    public int getKind() { return kind; }
    public int getType() { return type; }
    public int getAxisType() { return axisType; }
    public int getCalculationFlags() { return calculationFlags; }
    public double getMin() { return min; }
    public void setMin(double min) { this.min = min; autoMin = false; }
    public double getMax() { return max; }
    public void setMax(double max) { this.max = max; autoMax = false; }
    public double getStep() { return majorUnit; }
    public void setMajorUnit(double unit) { this.majorUnit = unit; }
    public void setMinorUnit(double unit) { this.minorUnit = unit; }
    public boolean isLogScale() { return logScale; }
    public boolean isLogarithmic() { return logScale; }
    public boolean isReversed() { return reversed; }
    public boolean isCrossBetween() { return crossBetween; }
    public boolean isBetweenTicks() { return betweenTicks; }
    public boolean isAutoMin() { return autoMin; }
    public boolean isAutoMax() { return autoMax; }

    public double toLogarithmic(double value) {
        return Math.log10(value);
    }

    /** The value on the axis' own scale: its logarithm on a logarithmic axis. */
    public double toScaleValue(double value) {
        return logScale ? Math.log10(value) : value;
    }
}
