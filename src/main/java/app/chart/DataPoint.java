package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.Values;
import app.biff.util.geom.Bounds;

/**
 * A sparkline point as ChartSeriesRenderer plots it: its value (null where nothing is plotted),
 * whether the line passes over it ("#N/A"), and the place (x, y or bar bounds) it is drawn at.
 * The value follows the range rules of collectPointsAndRange: an empty cell is 0 when empty cells
 * show as zero (mode 1) and null otherwise, text other than "#N/A" and type 5 count as 0.
 */
public class DataPoint {
    private Object value;
    private boolean skipped;
    private float x;
    private float y;
    private Bounds bounds = new Bounds();

    public DataPoint(int emptyCellMode, SeriesData3 data) {
        switch (data.type) {
            case 5:
                value = 0.0;
                break;
            case 3:
                value = emptyCellMode == 1 ? Double.valueOf(0.0) : null;
                break;
            case 2:
                skipped = "#N/A".equals(Values.formatValue(data.value));
                value = skipped ? null : Double.valueOf(0.0);
                break;
            default:
                value = DataUtil.toDouble(data.value);
                break;
        }
    }

    public Object getValue() {
        return value;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }
}
