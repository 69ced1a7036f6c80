package app.chart;

/** The animation state of a chart. */
public class ChartContext3 implements ContextView {
    public ChartContext2 chart;

    public ChartContext3(ChartContext2 chart) {
        this.chart = chart;
    }

    public boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
