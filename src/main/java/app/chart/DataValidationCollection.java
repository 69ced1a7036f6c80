package app.chart;

/** The sheet's data validations, each held by the cell area it applies to. */
public class DataValidationCollection extends MergedCells {

    /** Moves the validated areas of cells' sheet when rows are inserted or deleted. */
    public void shiftRows(CalcContext cells, int index, int count, boolean update) {
        shiftRows(index, count);
    }

    public void shiftColumns(CalcContext cells, int index, int count, boolean update) {
        shiftColumns(index, count);
    }
    public void copyRows(DataValidationCollection source, boolean sameSheet, int from, int to, int rows, CopyOptions options) {
        copyRows(source, from, to, rows, options);
    }
}
