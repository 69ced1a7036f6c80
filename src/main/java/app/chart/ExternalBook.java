package app.chart;

import app.biff.util.IdentifierCheck;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A book that formulas refer to, as the book list (RecordReaderList) makes and keeps it: a linked-book
 * record (RecordReader3) whose type is its kind (0 an external file, 1 this workbook, 2 an add-in,
 * 3/4 a DDE/OLE link, 5 the same-sheet book), its source the record's name, its sheet names the
 * record's items and its ExternRef entries the record's refs.
 */
public class ExternalBook extends RecordReader3 {
    public String[] nameParts;

    public ExternalBook() {
    }

    public ExternalBook(int type) {
        this.kind = type;
    }

    public void setType(int type) {
        this.kind = type;
    }

    public boolean isInternal() {
        return kind == 1;
    }

    public String getSource() {
        return name;
    }

    public void setSource(String source) {
        this.name = source;
    }

    public String[] getSheetNames() {
        return items;
    }

    public void setSheetNames(String[] sheetNames) {
        this.items = sheetNames;
    }

    public ArrayList getSheets() {
        return refs;
    }

    public void setSheets(ArrayList sheets) {
        this.refs = sheets;
    }

    /** The book's ExternRef entries (its external names), as CodeBlock reads them by index. */
    public ArrayList getNames() {
        return refs;
    }

    /** The position of the entry of this name (case ignored), added at the end when the book has none. */
    public int addName(Workbook4 workbook, String entryName) {
        for (int i = 0; i < refs.size(); i++) {
            if (IdentifierCheck.namesEqual(((ExternRef) refs.get(i)).getName(), entryName)) {
                return i;
            }
        }
        ExternRef ref = new ExternRef(this);
        ref.setName(entryName);
        refs.add(ref);
        return refs.size() - 1;
    }

    public String[] getNameParts() {
        return nameParts;
    }

    public void setNameParts(String first, String second) {
        this.nameParts = new String[]{first, second};
    }

    /** Makes this an external book of the given type read from fileName, with one entry per sheet name. */
    public void init(String fileName, String[] sheetNames, int type) {
        this.name = fileName;
        this.kind = type;
        this.items = sheetNames;
        this.refs = new ArrayList();
        for (String sheetName : sheetNames) {
            ExternRef ref = new ExternRef(this);
            ref.setName(sheetName);
            this.refs.add(ref);
        }
    }

    public boolean sameAs(ExternalBook other) {
        return other != null && kind == other.kind && (name == null ? other.name == null : name.equalsIgnoreCase(other.name))
                && Arrays.equals(nameParts, other.nameParts);
    }

    /** 0 for this workbook's own entries; nonzero for a linked file, whose names wait for it to be loaded. */
    public int getStatus() {
        return isInternal() ? 0 : 1;
    }
}
