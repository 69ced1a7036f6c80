package app.chart;

/**
 * The pane of a sheet view (record 151): the horizontal (left) and vertical (right) split, the
 * top row and left column (height, width) of the lower right pane, and the active pane (scale).
 */
public class PageSetupRecord {
    public int left;
    public int right;
    public int height;
    public int width;
    public byte scale;

    /** The frozen rows and columns: left columns (the pane's horizontal split) by right rows (its vertical split). */
    public CellRange2 getFrozenRange() {
        return new CellRange2(0, 0, right - 1, left - 1);
    }

    public void setLeft(int left) { this.left = left; }
    public void setRight(int right) { this.right = right; }
    public void setHeight(int height) { this.height = height; }
    public void setWidth(int width) { this.width = width; }
    public void setScale(byte scale) { this.scale = scale; }
}
