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
    public double customMinValue;
    public double customMaxValue;
    public int minAxisType;
    public int maxAxisType;

    public double lineWeight;

    public int emptyCellMode;

    /** 0 line (with diamond markers), 2 a fixed -1..1 scale; any other value draws bars. */
    public int sparklineType;

    /** Which parts the renderer draws: the axis, mirrored order, and the coloured points. */
    public boolean showAxis;
    public boolean rightToLeft;
    public boolean showMarkers;
    public boolean showNegative;
    public boolean showFirst;
    public boolean showLast;
    public boolean showHigh;
    public boolean showLow;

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

    // The same state under the names the renderer (ChartSeriesRenderer) and the reader
    // (BiffSheetReader2.readSparklineGroup) give it.

    public int getEmptyCellMode() {
        return emptyCellMode;
    }

    public void setDisplayBlanksAs(int mode) {
        this.emptyCellMode = mode;
    }

    public int getMinAxisType() {
        return minAxisType;
    }

    public int getMaxAxisType() {
        return maxAxisType;
    }

    public int getSparklineType() {
        return sparklineType;
    }

    public void setType(int type) {
        this.sparklineType = type;
    }

    /** The line weight in points, as the renderer draws it (float). */
    public float getLineWeight() {
        return (float) lineWeight;
    }

    public void setLineWeight(double weight) {
        this.lineWeight = weight;
    }

    public ColorValue getSeriesColor() {
        return seriesColor;
    }

    public void setSeriesColor(ColorValue color) {
        this.seriesColor = color;
    }

    public ColorValue getNegativeColor() {
        return negativeColor;
    }

    public void setNegativeColor(ColorValue color) {
        this.negativeColor = color;
    }

    public ColorValue getAxisColor() {
        return axisColor;
    }

    public void setAxisColor(ColorValue color) {
        this.axisColor = color;
    }

    public ColorValue getMarkersColor() {
        return markersColor;
    }

    public void setMarkersColor(ColorValue color) {
        this.markersColor = color;
    }

    public ColorValue getFirstColor() {
        return firstColor;
    }

    public void setFirstColor(ColorValue color) {
        this.firstColor = color;
    }

    public ColorValue getLastColor() {
        return lastColor;
    }

    public void setLastColor(ColorValue color) {
        this.lastColor = color;
    }

    public ColorValue getHighColor() {
        return highColor;
    }

    public void setHighColor(ColorValue color) {
        this.highColor = color;
    }

    public ColorValue getLowColor() {
        return lowColor;
    }

    public void setLowColor(ColorValue color) {
        this.lowColor = color;
    }

    public boolean isShowAxis() {
        return showAxis;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public boolean isShowMarkers() {
        return showMarkers;
    }

    public boolean isShowNegative() {
        return showNegative;
    }

    public boolean isShowFirst() {
        return showFirst;
    }

    public boolean isShowLast() {
        return showLast;
    }

    public boolean isShowHigh() {
        return showHigh;
    }

    public boolean isShowLow() {
        return showLow;
    }
}
