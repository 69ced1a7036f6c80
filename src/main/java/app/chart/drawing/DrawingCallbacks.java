package app.chart.drawing;

/** The callbacks a renderer reports its drawing to. */
public interface DrawingCallbacks {
}
