package app.chart;

/** A group of cell rectangles in a property set, with its flag (2: the cells a formula is anchored to). */
public class RectGroup {
    public int flag;
    public Rectangle[] rects;
}
