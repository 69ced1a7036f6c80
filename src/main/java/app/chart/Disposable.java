package app.chart;

/** A chart part that owns a canvas and a handle and can be released. */
public interface Disposable extends BackgroundSource {
    // A chart shape's Painter has neither.
    default Canvas4 getCanvas() {
        throw new UnsupportedOperationException("getCanvas");
    }

    default Handle getHandle() {
        throw new UnsupportedOperationException("getHandle");
    }

    void dispose();
}
