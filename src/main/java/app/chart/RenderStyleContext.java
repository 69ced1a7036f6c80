package app.chart;

/** What the pages of an export share to draw cells: the format engine their values are formatted with and the text measurer of column widths. */
public class RenderStyleContext {
    public FormatEngine settings;
    public ColumnWidthCalculator columnWidthCalculator;

    public void setSettings(FormatEngine settings) {
        this.settings = settings;
    }

    public void setColumnWidthCalculator(ColumnWidthCalculator columnWidthCalculator) {
        this.columnWidthCalculator = columnWidthCalculator;
    }
}
