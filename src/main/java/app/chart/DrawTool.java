package app.chart;

/** The line style of a shape: mode, size, its layer canvas and handle. */
public interface DrawTool extends ShapeToolModel {
    int getMode();

    int getSize();

    void setMode(int mode);

    void setSize(int size);

    /** A chart context's markers have no layer of their own: they draw on the plot's canvas. */
    default Canvas4 getLayer() {
        throw new UnsupportedOperationException("getLayer");
    }

    Handle getHandle();

    void dispose();
}
