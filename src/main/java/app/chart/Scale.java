package app.chart;

import java.util.ArrayList;

/**
 * A wall or the floor of a chart, with its fill and edge line; the top one is also the box of the
 * plot area, in points, with the length of one category along it and the corners of its 3-D body.
 */
public class Scale implements ScaleView {
    public ChartContext2 chart;
    public float left;
    public float top;
    public float width;
    public float height;
    /** The length of one category along the category axis. */
    public float cellSize;
    /** The corners of the plot's 3-D body, as the renderer records them. */
    public ArrayList points = new ArrayList();
    public ShapeFormat surface;
    public Canvas4 edge;

    public Scale(ChartContext2 chart) {
        this.chart = chart;
        this.surface = new ShapeFormat(chart, this, 3);
        this.edge = new Canvas4(chart, 5);
    }

    public boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRight() {
        return left + width;
    }

    public float getBottom() {
        return top + height;
    }

    /** Moves the box so that its bottom edge is at the value; its height stays. */
    public void setBottom(float bottom) {
        this.top = bottom - height;
    }

    /** The height, along which a value axis runs. */
    public float getExtent() {
        return height;
    }

    public float getCellSize() {
        return cellSize;
    }

    public void setCellSize(float cellSize) {
        this.cellSize = cellSize;
    }

    /** The wall's fill. */
    public ShapeFormat getSurface() {
        return surface;
    }

    /** The wall's edge line. */
    public Canvas4 getEdge() {
        return edge;
    }

    /** The middle of the box across: labels of an axis past it go on its right. */
    public float getLimit() {
        return left + width / 2;
    }

    /** The position of the value axis' crossing across the box: where bars start. */
    public float baseline;
    /** The depth of the box in a 3-D plot. */
    public float depth;

    public float getBaseline() {
        return baseline;
    }

    public float getDepth() {
        return depth;
    }

    /** The room of one bar: the box's width (height when vertical) shared by slots, then by count bars in each. */
    public float getBarWidth(boolean vertical, int slots, int count) {
        return (vertical ? height : width) / slots / count;
    }
}
