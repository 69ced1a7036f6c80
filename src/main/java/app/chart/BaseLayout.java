package app.chart;

/** The plain line layout of a cell at a position, with no rotation scale factors. */
public class BaseLayout extends LineLayout2 {
    public BaseLayout(LayoutCell2 cell, float x, float y) {
        super(cell, x, y, 0f, new double[] { 1.0, 1.0 });
    }
}
