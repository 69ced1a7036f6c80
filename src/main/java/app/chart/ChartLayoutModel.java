package app.chart;

/** The layout of a slicer (ChartLayout3) on its sheet: the sheet's shapes it is placed among, and the slicer. */
public class ChartLayoutModel {
    public ShapeCollection shapes;
    public ChartLayout3 slicer;

    public ChartLayoutModel(ShapeCollection shapes, ChartLayout3 slicer) {
        this.shapes = shapes;
        this.slicer = slicer;
    }
}
