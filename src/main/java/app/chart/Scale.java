package app.chart;

/** A wall or the floor of a chart. */
public class Scale implements ScaleView {
    public ChartContext2 chart;

    public Scale(ChartContext2 chart) {
        this.chart = chart;
    }

    public boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
