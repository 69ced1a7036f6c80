package app.biff.util.geom;

/** A point with int coordinates, as the preset shape tables give their vertices and handles. */
public class Offset {

    private final int x;
    private final int y;

    public Offset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
