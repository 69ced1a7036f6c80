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

    public void setLeft(int left) { this.left = left; }
    public void setRight(int right) { this.right = right; }
    public void setHeight(int height) { this.height = height; }
    public void setWidth(int width) { this.width = width; }
    public void setScale(byte scale) { this.scale = scale; }
}
