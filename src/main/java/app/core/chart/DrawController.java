package app.core.chart;

import app.chart.DrawTool;
import app.chart.Handle;
import app.chart.Shape;
import app.chart.StyleState;

/** The markers of a chart context: their kind (0 none, 1 automatic, else a shape code), size and fill. */
public class DrawController implements DrawTool {
    public Shape context;
    public ChartContext owner;
    public int kind;
    public int size = 5;
    public StyleState style;
    public boolean disposed;

    public DrawController(Shape context, ChartContext owner) {
        this.context = context;
        this.owner = owner;
        this.style = new StyleState(context);
    }

    public int getKind() { return kind; }
    public void setKind(int kind) { this.kind = kind; }
    @Override public int getMode() { return kind; }
    @Override public void setMode(int mode) { this.kind = mode; }
    /** The marker's fill style. */
    @Override public Handle getHandle() { return style; }
    public int getSize() { return size; }
    /** Kind 0 draws no marker (MarkerPainter). */
    public boolean isVisible() { return kind != 0; }
    public void setSize(int size) { this.size = size; }
    public StyleState getStyle() { return style; }

    public void dispose() {
        style = null;
        disposed = true;
    }
}
