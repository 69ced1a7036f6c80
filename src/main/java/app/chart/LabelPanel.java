package app.chart;

/** The legend of a chart axis. */
public class LabelPanel implements LegendSettings {
    public ChartContext2 source;
    public Object owner;
    public int kind;

    public LabelPanel(ChartContext2 source, Object owner, int kind) {
        this.source = source;
        this.owner = owner;
        this.kind = kind;
    }

    public boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
