package app.chart;

import com.aspose.cells.Workbook;

/**
 * The state shared by the readers of one workbook: the workbook and the collection the readers
 * fill (known to them as cells, collection, cellCollection or readerContext).
 */
public class ParseContext {
    public Workbook workbook;
    public CellCollection cellCollection;
    public CellCollection collection;
    public CellCollection cells;
    public CellCollection readerContext;

    /** The chart reading context the record readers take over (none until a chart reader sets it). */
    public ReaderContext options;
    /** The reader of the sheets' drawing and frame records, handed each sheet's stream (BiffSheetReader2.read). */
    public RecordReader recordReader;

    public ParseContext(Workbook workbook) {
        this.workbook = workbook;
        this.cellCollection = new CellCollection(workbook);
        this.collection = cellCollection;
        this.cells = cellCollection;
        this.readerContext = cellCollection;
    }
}
