package app.chart;

/**
 * The default series format of a chart group: line, area, pie explosion, marker and the series
 * flags (smoothed lines, shadow); a part is null until given.
 */
public class ChartDataTable {
    public ChartElementFormat line;
    public CellRef2 area;
    /** How far pie slices stand out, in percent of the radius. */
    public Integer explosion;
    public ShapeFormat2 marker;
    public boolean smoothed;
    public boolean shadow;

    public ChartElementFormat getFontFormat() {
        return line;
    }

    public CellRef2 getLineFormat() {
        return area;
    }

    public Integer getShapeFormat() {
        return explosion;
    }

    public ShapeFormat2 getExtraFormat() {
        return marker;
    }

    public boolean hasLegendKeys() {
        return smoothed;
    }

    public boolean hasBorder() {
        return shadow;
    }
}
