package app.biff.util.geom;

/** Base of the paints a canvas fills and strokes with; holds no native resources to free. */
public class FillShape {

    private boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }

    public void release() {
        dispose();
    }

    public void free() {
        dispose();
    }
}
