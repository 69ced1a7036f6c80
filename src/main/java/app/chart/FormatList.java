package app.chart;

/** A chart element with an area format (itself) and the line format it holds. */
public interface FormatList {
    ChartElementFormat getChildList();
}
