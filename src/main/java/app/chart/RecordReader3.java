package app.chart;

import java.util.ArrayList;

/**
 * A linked-book record: its kind (0 an external file, 1 this workbook, 2 an add-in, 3 a DDE link
 * (a path and sheet pair), 4 an OLE link (a target and location), 5 the same-sheet book), its
 * name, the sheet names it lists (items), the references made through it, and the strings read
 * with it. The books a workbook keeps are ExternalBooks (the book list makes them).
 */
public class RecordReader3 {

    public int kind;

    public String name;

    public String[] items;

    public ArrayList refs = new ArrayList();

    public String[] strings = new String[0];

    public Object context;

    public String formula;

    public boolean readOnly;

    public int getType() {
        return kind;
    }

    public int type() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public String[] getItems() {
        return items;
    }

    public ArrayList getRefs() {
        return refs;
    }

    public String getFormula() {
        return formula;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String[] readStrings() {
        return strings;
    }

    /** Puts the first string in target[0] and the second in location[0]; missing ones stay null. */
    public void readStringPair(String[] target, String[] location) {
        if (strings.length > 0) {
            target[0] = strings[0];
        }
        if (strings.length > 1) {
            location[0] = strings[1];
        }
    }

    /** The loaded workbook of a linked book; null while it is not loaded. */
    public com.aspose.cells.Workbook workbook;

    public int getKind() {
        return kind;
    }

    /** References into this book resolve here: it is this workbook (kind 1, or 5, the same-sheet book). */
    public boolean isResolvable() {
        return kind == 1 || kind == 5;
    }
}
