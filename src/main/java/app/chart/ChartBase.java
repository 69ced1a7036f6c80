package app.chart;

/** Base of chart-sheet parts: a type code and whether the part is active. */
public class ChartBase {
    public int type;
    public boolean active;

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }
}
