package app.chart;

import java.util.ArrayList;

/** The workbook's cell formats by index (a view of Workbook4.formats). */
public class StyleCollection implements CalcChain {
    public ArrayList<CellFormat3> formats;

    public Workbook4 workbook;

    public StyleCollection(ArrayList<CellFormat3> formats) {
        this.formats = formats;
    }

    /** A list of formats of its own, for the workbook. */
    public StyleCollection(Workbook4 workbook) {
        this(new ArrayList<CellFormat3>());
        this.workbook = workbook;
    }

    public int getCount() {
        return formats.size();
    }

    public CellFormat3 get(int index) {
        return formats.get(index);
    }

    /** Adds a format and returns its index. */
    public int add(CellFormat3 format) {
        formats.add(format);
        return formats.size() - 1;
    }

    public int indexOf(CellFormat3 format) {
        return formats.indexOf(format);
    }

    /** Puts the format at index; positions below it that no format holds yet stay empty (null). */
    public void insertAt(int index, CellFormat3 format) {
        while (formats.size() < index) {
            formats.add(null);
        }
        formats.add(index, format);
    }

    public int append(CellFormat3 format) {
        return add(format);
    }

    public int appendAndGet(CellFormat3 format) {
        return add(format);
    }

    /** The font of the default format (index 0, the Normal style); a new default font when there is none. */
    public Cell2 getDefaultFont() {
        CellFormat3 normal = formats.isEmpty() ? null : formats.get(0);
        return normal != null && normal.font != null ? normal.font : new Cell2(workbook, null, false);
    }

    public CellFormat3 getByIndex(int index) {
        return formats.get(index);
    }
}
