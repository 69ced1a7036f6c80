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

    /** The sheet being worked on, which messages name; the worksheet while none is set. */
    public Worksheet output;

    /** Appends where the formula is: its sheet's name and cell, as "Sheet1!B2". */
    public void writeTo(StringBuilder sb) {
        Worksheet sheet = output != null ? output : worksheet;
        if (sheet != null) {
            sb.append(sheet.getName()).append('!');
        }
        AddressParser.appendAddress(sb, row, column);
    }

    public void writeContent(StringBuilder sb) {
        writeTo(sb);
    }

    public void appendTo(StringBuilder sb) {
        writeTo(sb);
    }

    /** Appends where the formula is in parentheses. */
    public void appendWrapped(StringBuilder sb) {
        sb.append('(');
        writeContent(sb);
        sb.append(')');
    }

    /** The workbook of the worksheet; null without one. */
    public Workbook4 getStyles() {
        return worksheet == null ? null : worksheet.getWorkbook();
    }

    /** The workbook keeps the BIFF8 (xls) layout and limits. */
    public boolean isLegacy() {
        return isShortFormat();
    }

    /** The tokens of text compiled on the worksheet at (row, column), as SheetObject's parser path does. */
    public byte[] compile(String text) {
        return worksheet.getTableRanges().getFormulaParser().parse(worksheet.getFormulaContext(), text, column, row,
                formulaFlag ? 1 : 0, 64, false, true, false);
    }

    /** The workbook the formula is in (getStyles). */
    public Workbook4 getBook() {
        return getStyles();
    }

    /** Where a formula walk is: 10 once it has finished. */
    public int state;

    /** The owner of the formula bytes a walk is reading now (a cell formula, a name). */
    public Object context;

    /** A formula walk starts, ends or is cut short; this place keeps no record of it. */
    public void begin() {
    }

    public void end() {
    }

    public void abort() {
    }

    /** The walk is over (state 10 is set by the walker). */
    public void finish() {
    }

    /** Appends where the formula is to a message about it (appendWrapped). */
    public void report(StringBuilder sb) {
        appendWrapped(sb);
    }
}
