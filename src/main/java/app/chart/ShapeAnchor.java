package app.chart;

/** A chart text frame placed by its own anchor (position and size in 4000ths of the chart). */
public class ShapeAnchor extends SheetObject2 {
    public ShapeAnchor(ChartContainer chart) {
        super(chart);
    }
}
