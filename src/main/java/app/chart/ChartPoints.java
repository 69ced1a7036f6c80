package app.chart;

/** A sheet's pane split: split position, top row and left column of the lower-right pane, and the active pane. */
public class ChartPoints {
    public int splitX;
    public int splitY;
    public int topRow;
    public int leftColumn;
    public byte activePane;

    public int getSplitX() {
        return splitX;
    }

    public int getSplitY() {
        return splitY;
    }

    public int getTopRow() {
        return topRow;
    }

    public int getLeftColumn() {
        return leftColumn;
    }

    public byte getActivePane() {
        return activePane;
    }
}
