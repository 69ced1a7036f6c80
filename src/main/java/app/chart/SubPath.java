package app.chart;

import java.util.ArrayList;

/** One path of a custom geometry: its own coordinate space, its command groups (ItemGroup), and whether it is closed and filled. */
public class SubPath {

    private final float width;
    private final float height;
    private final boolean closed;
    private final boolean filled;
    private final ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();

    public SubPath(float width, float height, boolean closed, boolean filled) {
        this.width = width;
        this.height = height;
        this.closed = closed;
        this.filled = filled;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isFilled() {
        return filled;
    }

    public ArrayList<ItemGroup> getGroups() {
        return groups;
    }
}
