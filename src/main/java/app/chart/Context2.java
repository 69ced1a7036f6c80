package app.chart;

/**
 * The state a number format is applied in: the cell being laid out (its layout context formats
 * values for it), the workbook's default style, and the text shown when a value does not fit its
 * format.
 */
public class Context2 {
    public CellLayoutContext layoutContext;
    public CellFormat3 defaultStyle;
    public String overflowValue = "#";

    public CellLayoutContext getFormatter() {
        return layoutContext;
    }

    public void setLayoutContext(CellLayoutContext layoutContext) {
        this.layoutContext = layoutContext;
    }

    public void setDefaultStyle(CellFormat3 defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public String getOverflowValue() {
        return overflowValue;
    }
}
