package app.chart;

/** The largest column count any sheet option of the workbook has asked for. */
public class ColumnTracker {
    public int maxCount;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
