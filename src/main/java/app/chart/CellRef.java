package app.chart;

/**
 * A sheet reference: the index of the book it points into and its first and last sheets. The
 * constructor sets each of the equally named fields that callers read: bookIndex (also sheet,
 * sheetIndex), firstSheet (also start, first, index) and lastSheet (also end, last, endIndex).
 */
public class CellRef {

    public int bookIndex;
    public int sheet;
    public int index;
    public int sheetIndex;

    public int firstSheet;
    public int start;
    public int first;

    public int lastSheet;
    public int end;
    public int last;
    public int endIndex;

    public CellRef(int bookIndex, int firstSheet, int lastSheet) {
        this.bookIndex = this.sheet = this.sheetIndex = bookIndex;
        this.firstSheet = this.start = this.first = this.index = firstSheet;
        this.lastSheet = this.end = this.last = this.endIndex = lastSheet;
    }
}
