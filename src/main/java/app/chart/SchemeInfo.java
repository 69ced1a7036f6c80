package app.chart;

/** The fill a shape's style takes from the theme's format scheme. */
public class SchemeInfo {
    public CellColor fill;
}
