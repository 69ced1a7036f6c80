package app.chart;

/** The sheet's data validations, each held by the cell area it applies to. */
public class DataValidationCollection extends MergedCells {
    public void copyRows(DataValidationCollection source, boolean sameSheet, int from, int to, int rows, CopyOptions options) {
        copyRows(source, from, to, rows, options);
    }
}
