package app.chart;

/**
 * The plot area of a chart: its frame, and the inner plot area (without the axis labels), each in
 * 4000ths of the chart.
 */
public class PlotArea extends SheetRecord {
    public int innerX;
    public int innerY;
    public int innerWidth;
    public int innerHeight;

    public PlotArea(ChartContainer chart) {
        super(chart);
    }

    public void setInnerWidth(int innerWidth) {
        this.innerWidth = innerWidth;
    }

    public void setInnerHeight(int innerHeight) {
        this.innerHeight = innerHeight;
    }
}
