package app.chart;

import com.aspose.cells.Workbook;

/**
 * The colour scale of a conditional format rule: two or three values (minimum, optional midpoint,
 * maximum) and the colour of each.
 */
public class ColorScale {
    public Workbook workbook;
    public FormatCondition condition;
    public CellValue2 minValue;
    public CellValue2 midValue;
    public CellValue2 maxValue;
    public CellColor minColor;
    public CellColor midColor;
    public CellColor maxColor;

    public ColorScale(Workbook workbook, FormatCondition condition) {
        this.workbook = workbook;
        this.condition = condition;
    }

    public void setMinColor(CellColor color) {
        this.minColor = color;
    }

    public void setMidColor(CellColor color) {
        this.midColor = color;
    }

    public void setMaxColor(CellColor color) {
        this.maxColor = color;
    }

    public CellValue2 getMinValue() {
        return minValue;
    }

    public CellValue2 getMidValue() {
        return midValue;
    }

    public CellValue2 getMaxValue() {
        return maxValue;
    }

    public Color getMinColor() {
        return Color.fromArgb(minColor.getArgb(workbook));
    }

    public Color getMidColor() {
        return Color.fromArgb(midColor.getArgb(workbook));
    }

    public Color getMaxColor() {
        return Color.fromArgb(maxColor.getArgb(workbook));
    }

    /** A three-colour scale (its midpoint value is read with the others). */
    public boolean hasMidpoint() {
        return midValue != null;
    }
}
