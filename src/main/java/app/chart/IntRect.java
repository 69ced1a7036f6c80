package app.chart;

/** A rectangle in whole units: left x, top y, width and height. */
public class IntRect {
    public int x;
    public int y;
    public int width;
    public int height;
}
