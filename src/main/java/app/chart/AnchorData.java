package app.chart;

/**
 * Where a formula is compiled: the worksheet and the cell (row, column) it belongs to, with the
 * flag its owner keeps for it (a table column's formula or text). compile turns formula text into
 * tokens with the book's FormulaParser.
 */
public class AnchorData {

    public Worksheet worksheet;
    public SheetObject sheetObject;
    public boolean formulaFlag;
    public int row;
    public int column;

    /** Whether the worksheet's book keeps formula data with a 2-byte length (not the large layout). */
    public boolean isShortFormat() {
        return worksheet == null || !worksheet.getWorkbook().getSettings().isLargeFormat();
    }

    public void setWorksheet(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    public void setSheetObject(SheetObject sheetObject) {
        this.sheetObject = sheetObject;
    }

    /** The tokens of text compiled on the worksheet at (row, column), as SheetObject's parser path does. */
    public byte[] compile(String text) {
        return worksheet.getTableRanges().getFormulaParser().parse(worksheet.getFormulaContext(), text, column, row,
                formulaFlag ? 1 : 0, 64, false, true, false);
    }
}
