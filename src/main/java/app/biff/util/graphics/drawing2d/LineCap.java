package app.biff.util.graphics.drawing2d;

import app.biff.util.geom.path.Path;

/** A custom line cap: the path filled and the path stroked at a line end, its base cap and inset. */
public class LineCap {

    private final Path fillPath;
    private final Path strokePath;
    private final int baseCap;
    private final float baseInset;
    private int offsetX;
    private int offsetY;
    private int rotation;

    public LineCap(Path fillPath, Path strokePath, int baseCap, float baseInset) {
        this.fillPath = fillPath;
        this.strokePath = strokePath;
        this.baseCap = baseCap;
        this.baseInset = baseInset;
    }

    public Path getFillPath() {
        return fillPath;
    }

    public Path getStrokePath() {
        return strokePath;
    }

    public int getBaseCap() {
        return baseCap;
    }

    public float getBaseInset() {
        return baseInset;
    }

    /** Writes the pattern offsets the cap outline is stroked with into x[0] and y[0]. */
    public void getOffsets(int[] x, int[] y) {
        x[0] = offsetX;
        y[0] = offsetY;
    }

    public void setOffsets(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
