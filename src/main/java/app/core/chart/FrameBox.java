/*
 * Holds a frame's border and fill styles, each a StyleState built on the same context shape at
 * construction; dispose drops both and marks the frame disposed, so the getters return null
 * afterwards.
 */
package app.core.chart;

import app.chart.Handle;
import app.chart.Shape;
import app.chart.StyleState;

/** The frame drawn around a chart context's plot: its border and fill. */
public class FrameBox implements Handle {
    public Shape context;
    public StyleState border;
    public StyleState fill;
    public boolean disposed;

    public FrameBox(Shape context) {
        this.context = context;
        this.border = new StyleState(context);
        this.fill = new StyleState(context);
    }

    public StyleState getBorder() { return border; }
    public StyleState getFill() { return fill; }

    public void dispose() {
        border = null;
        fill = null;
        disposed = true;
    }
}
