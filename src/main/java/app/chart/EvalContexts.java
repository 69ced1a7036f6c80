package app.chart;

import com.aspose.cells.Workbook;

/** Makes the formula context the pages of an export calculate their cells with. */
public class EvalContexts {
    /** A context over the whole workbook (no current sheet). */
    public static CellCalc create(Workbook workbook) {
        return new CellCalc(workbook, -1, new CalcOptions());
    }

    /** A context whose current sheet is the given one. */
    public static CellCalc create(Worksheet sheet) {
        return new CellCalc(sheet, sheet.getIndex(), new CalcOptions());
    }
}
