package app.chart;

/** The line style of a shape: mode, size, its layer canvas and handle. */
public interface DrawTool extends ShapeToolModel {
    int getMode();

    int getSize();

    void setMode(int mode);

    void setSize(int size);

    Canvas4 getLayer();

    Handle getHandle();

    void dispose();
}
