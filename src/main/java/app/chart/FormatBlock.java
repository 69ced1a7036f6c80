package app.chart;

/** A differential format of the binary styles part (record 507): the format it builds and whether it is hidden. */
public class FormatBlock {
    public CellFormat3 format;
    public boolean hidden;

    public FormatBlock(Workbook4 book) {
        this.format = new CellFormat3(book);
    }

    /** The font of the format, made on first use. */
    public Cell2 getCell() {
        return format.getCellSink();
    }
}
