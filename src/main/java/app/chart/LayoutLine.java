package app.chart;

/** One line segment of a cell's text, laid out with unit conversion by Units.scale. */
public class LayoutLine extends UnitsTextLayout {
    public LayoutLine(boolean first, boolean[] lineBroken, float maxWidth, float offset, LayoutCell2 cell, float fontScale, double[] lineSpacing) {
        super(first, lineBroken, maxWidth, offset, cell, fontScale, lineSpacing);
    }
}
