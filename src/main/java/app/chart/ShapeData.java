package app.chart;

/** The settings of a pivot data field: name, kind (function), base field and item, and number format. */
public class ShapeData {
    public String name;
    public int kind;
    public int x;
    public int y;
    public int color;
    public int pattern;
}
