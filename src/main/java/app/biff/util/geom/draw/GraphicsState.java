package app.biff.util.geom.draw;

/** The token a canvas returns when it saves its state and takes back to restore it. */
public class GraphicsState {

    private final int depth;

    public GraphicsState(int depth) {
        this.depth = depth;
    }

    /** How many states were saved before this one. */
    public int getDepth() {
        return depth;
    }
}
