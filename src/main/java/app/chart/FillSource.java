package app.chart;

/** Where a chart area takes its fill from. */
public interface FillSource {
    Color getColor();
}
