package app.chart;

/** Two colours kept together: the primary one and a secondary one derived from it. */
public class ColorPair {
    public CellColor primary;
    public CellColor secondary;
}
