package app.chart;

/** The shape of an object anchored at a cell (shape type 25). */
public class ChartObjectShape extends SheetShape {
    public ChartObject chartObject;

    public ChartObjectShape(ShapeCollection shapes, ChartObject chartObject) {
        super(shapes, 25, shapes);
        this.chartObject = chartObject;
    }

    public ChartObject getChartObject() {
        return chartObject;
    }

    /** The object anchored at the cell, whose row and column give the cell. */
    public ChartObject getAnchorCell() {
        return chartObject;
    }
}
