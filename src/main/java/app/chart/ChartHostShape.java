package app.chart;

/** The shape of a chart placed on a sheet (shape type 5); getChart gives the chart it shows. */
public class ChartHostShape extends SheetShape {
    public ChartContainer chart;

    public ChartHostShape(ShapeCollection shapes, ChartContainer chart) {
        super(shapes, 5, shapes);
        this.chart = chart;
    }

    public ChartContainer getChart() {
        return chart;
    }
}
