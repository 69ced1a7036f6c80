package app.chart;

import java.util.ArrayList;

/**
 * The context in which formula tokens are written as text: the owner of the formula and its kind
 * (3 series, 8 document, 9 defined name), the workbook and its sheets.
 */
public class NameResolver2 {

    public Object owner;

    public int type;

    public Workbook4 workbook;

    public Workbook4 book;

    public ArrayList<Worksheet> sheets = new ArrayList<Worksheet>();

    public boolean active;

    /** The cell the text is written for. */
    public int row;

    public int column;

    public NameResolver2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
        if (owner instanceof com.aspose.cells.Workbook) {
            owner = ((com.aspose.cells.Workbook) owner).i0();
        }
        if (owner instanceof Workbook4) {
            this.workbook = this.book = (Workbook4) owner;
            this.sheets = ((Workbook4) owner).sheets;
        }
    }

    /**
     * A name qualified by the sheet at sheetIndex ("Sheet1!name"); a negative or unknown index
     * leaves the name as it is. Sheet names that are not plain identifiers are quoted.
     */
    public String qualify(int sheetIndex, String name) {
        if (sheetIndex < 0 || sheetIndex >= sheets.size()) {
            return name;
        }
        String sheet = sheets.get(sheetIndex).getName();
        if (!sheet.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            sheet = "'" + sheet.replace("'", "''") + "'";
        }
        return sheet + "!" + name;
    }

    /** Writes from now on for the context's cell. */
    public void bind(EvaluationContext context) {
        row = context.row;
        column = context.column;
    }
}
