/*
 * Groups two CellColor instances built with false, a count and an owning series.
 */
package app.chart;

import app.biff.util.ChartSeries;

public class StyleHolder {
    public CellColor primary, secondary;
    public int count;
    public ChartSeries owner;

    public StyleHolder() {
        primary = new CellColor(false);
        secondary = new CellColor(false);
    }
}
