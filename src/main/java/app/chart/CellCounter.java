package app.chart;

/**
 * The workbook's linked books (ExternalBook, read as RecordReader3 records), one per book that
 * formulas point into: the book list (RecordReaderList) under the names the workbook's readers
 * and writers use.
 */
public class CellCounter extends RecordReaderList {

    /** The next id handed to a new chart list item. */
    public int nextItemId;

    @Override
    public RecordReader3 get(int index) {
        return itemAt(index);
    }

    public RecordReader3 getRecord(int index) {
        return itemAt(index);
    }

    /** The book at index, as the link table names it. */
    public ExternalBook getBook(int index) {
        return itemAt(index);
    }
}
