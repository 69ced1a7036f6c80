package app.chart;

/** A chart part that owns a canvas and a handle and can be released. */
public interface Disposable extends BackgroundSource {
    Canvas4 getCanvas();

    Handle getHandle();

    void dispose();
}
