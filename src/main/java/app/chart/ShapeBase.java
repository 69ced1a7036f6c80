package app.chart;

/** The frame a chart text element (label, title) is laid out in. */
public interface ShapeBase {
    int getWidth();

    int getHeight();
}
