package app.chart;

/**
 * A sparkline group of a sheet as its record (1041) is written: the formula of its date range
 * (formulaData), the flags, the eight colours (series, negative, axis, markers, first, last, high,
 * low, in the record's order), the custom minimum and maximum with their axis types (2: custom),
 * the line weight and how empty cells show (0 gaps, 1 zero, 2 span).
 */
public class ChartSettings {
    /** The sheet the group is on. */
    public Worksheet owner;

    public byte[] formulaData;

    public short flags;

    public ColorValue seriesColor;
    public ColorValue negativeColor;
    public ColorValue axisColor;
    public ColorValue markersColor;
    public ColorValue firstColor;
    public ColorValue lastColor;
    public ColorValue highColor;
    public ColorValue lowColor;

    /** The custom minimum and maximum, used when their axis type is 2. */
    public double firstBound;
    public double secondBound;
    public int minAxisType;
    public int maxAxisType;

    public double lineWeight;

    public int emptyCellMode;

    public Worksheet getOwner() {
        return owner;
    }

    // The eight colours under the names the record writer gives their slots, in the record's order.

    public ColorValue getMinimumValue() {
        return seriesColor;
    }

    public ColorValue getMaximumValue() {
        return negativeColor;
    }

    public ColorValue getMajorUnitValue() {
        return axisColor;
    }

    public ColorValue getMinorUnitValue() {
        return markersColor;
    }

    public ColorValue getCrossValue() {
        return firstColor;
    }

    public ColorValue getBaseUnitValue() {
        return lastColor;
    }

    public ColorValue getLogBaseValue() {
        return highColor;
    }

    public ColorValue getDisplayUnitValue() {
        return lowColor;
    }

    public int getFirstBoundMode() {
        return minAxisType;
    }

    public int getSecondBoundMode() {
        return maxAxisType;
    }

    public double getScaleFactor() {
        return lineWeight;
    }

    public int getScaleKind() {
        return emptyCellMode;
    }

    public void setScaleKind(int mode) {
        this.emptyCellMode = mode;
    }
}
