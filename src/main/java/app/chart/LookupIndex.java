package app.chart;

import app.biff.util.IdentifierCheck;

/**
 * The defined names of a workbook as formulas see them: each NameDef with its formula tokens (the
 * token length in two bytes, then the tokens), looked up by name and by the sheet that scopes it.
 */
public class LookupIndex extends ItemList11<NameDef> {

    public Workbook4 book;

    public LookupIndex(Workbook4 book) {
        this.book = book;
    }

    /** The position of the name scoped by sheetIndex (-1: the whole book), or -1 when there is none. */
    public int indexOf(String name, int sheetIndex, boolean ignoreCase) {
        for (int i = 0; i < getCount(); i++) {
            NameDef n = get(i);
            if (n.getIndex() == sheetIndex && IdentifierCheck.compare(n.getName(), name, ignoreCase) == 0) {
                return i;
            }
        }
        return -1;
    }

    /** indexOf under the name FormulaFunction calls it by (a function call of a defined name). */
    public int findSheetIndex(String name, int sheetIndex, boolean ignoreCase) {
        return indexOf(name, sheetIndex, ignoreCase);
    }

    /** The position of the name scoped by sheet (null: the whole book), ignoring case, or -1. */
    public int indexOf(String name, Worksheet sheet) {
        return indexOf(name, sheet == null ? -1 : sheet.getIndex(), true);
    }

    /** The names in order. */
    public java.util.ArrayList<NameDef> getList() {
        return items;
    }

    /** Moves the names' references to the rows of sheet sheetIndex at or after index by count. */
    public void shiftRows(int sheetIndex, int index, int count) {
        shift(true, sheetIndex, index, count);
    }

    public void shiftColumns(int sheetIndex, int index, int count) {
        shift(false, sheetIndex, index, count);
    }

    public void shift(boolean rows, int sheetIndex, int index, int count) {
        Worksheet sheet = book.get(sheetIndex);
        for (NameDef n : items) {
            // a name's references all carry their sheet, so none is local
            new ByteData(-1, -1, n.getFormulaBytes()).shiftTokens(rows, index, count, sheet, false);
        }
    }

    /**
     * (CodeBlock) The position of the name scoped by sheetIndex (-1: the whole book), case
     * ignored; a new name is added at the end when there is none.
     */
    public int addName(int sheetIndex, String name) {
        int i = indexOf(name, sheetIndex, true);
        if (i > -1) {
            return i;
        }
        NameDef def = new NameDef();
        def.name = name;
        def.index = sheetIndex;
        items.add(def);
        return items.size() - 1;
    }
}
