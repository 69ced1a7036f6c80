package app.chart;

import java.util.ArrayList;

/**
 * The line properties of an imported graphic style: its dash (a named dash with its dot items,
 * or "none"), width in points, line cap ("round" ...) and colour when one is given.
 */
public class StyleSpec {

    /** A named dash pattern and its dots. */
    public static class Dash {
        public String name;
        public ArrayList items;
    }

    public Dash dash;
    public double weight;
    public String cap;
    public boolean hasColor;
    public Color color;

    public Color getColor() {
        return color;
    }
}
