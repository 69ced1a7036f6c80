package app.chart;

/** The cell link of a shape's text: the linked index and value, and whether the link was removed. */
public class ShapeAlignment {
    public int index;
    public String value;
    public boolean removed;
}
