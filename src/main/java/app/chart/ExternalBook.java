package app.chart;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A book that formulas refer to: its type (1 internal, 3/4 named external, 5 blank), its source
 * name, its sheet names and the ExternRef entries of its sheets.
 */
public class ExternalBook {
    public int type;
    public String source;
    public String[] sheetNames;
    public String[] nameParts;
    public ArrayList sheets = new ArrayList();

    public ExternalBook() {
    }

    public ExternalBook(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isInternal() {
        return type == 1;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String[] getSheetNames() {
        return sheetNames;
    }

    public void setSheetNames(String[] sheetNames) {
        this.sheetNames = sheetNames;
    }

    public ArrayList getSheets() {
        return sheets;
    }

    public void setSheets(ArrayList sheets) {
        this.sheets = sheets;
    }

    public String[] getNameParts() {
        return nameParts;
    }

    public void setNameParts(String first, String second) {
        this.nameParts = new String[]{first, second};
    }

    /** Makes this an external book of the given type read from fileName, with one entry per sheet name. */
    public void init(String fileName, String[] sheetNames, int type) {
        this.source = fileName;
        this.type = type;
        this.sheetNames = sheetNames;
        this.sheets = new ArrayList();
        for (String sheetName : sheetNames) {
            ExternRef ref = new ExternRef(this);
            ref.setName(sheetName);
            this.sheets.add(ref);
        }
    }

    public boolean sameAs(ExternalBook other) {
        return other != null && type == other.type && (source == null ? other.source == null : source.equalsIgnoreCase(other.source))
                && Arrays.equals(nameParts, other.nameParts);
    }

    /** 0 for this workbook's own entries; nonzero for a linked file, whose names wait for it to be loaded. */
    public int getStatus() {
        return isInternal() ? 0 : 1;
    }
}
