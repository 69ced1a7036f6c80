package app.chart;

/** The layout part of a point or series format: its line or marker mode. */
public class ObjectFormat {
    public int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void copyFrom(ObjectFormat other) {
        this.mode = other.mode;
    }
}
