/*
 * DocumentExporter writes a document's records to the entry stream in prepare. It first writes a
 * start record. If leftSpec and rightSpec are both null or empty, it then writes only record 448.
 * Otherwise it writes a header, then each non-empty list framed by a count record and a closing
 * record, with an end record after each item, and finally records 450 and 448.
 */
package app.chart;

public class DocumentExporter extends ArchiveEntry
{
    public ShapeProperties2 document;
    
    public DocumentExporter(final ShapeProperties2 fg) {
        super();
        this.document = fg;
    }
    
    @Override
    public void prepare() throws Exception {
        new DocumentStartWriter(this.document).writeTo(this.stream);
        final ItemList11 il = this.document.leftSpec;
        final ItemList11 rs = this.document.rightSpec;
        // Both lists must be null or empty for this early exit, which skips the header and record
        // 450.
        if (il == null || il.getCount() <= 0) {
            if (rs == null || rs.getCount() <= 0) {
                RecordWriter4.writeEmptyRecord(448, this.stream);
                return;
            }
        }
        new RecordHeaderBlock(this.document).writeTo(this.stream);
        // Each list is written only when it has items, so an empty leftSpec leaves no 455 or 456
        // records.
        if (il != null && il.getCount() > 0) {
            RecordWriter4.writeIdAndValue(455, il.getCount(), 4, this.stream);
            for (int q = 0; q < il.getCount(); ++q) {
                final CellFlags axisLine = (CellFlags) il.getItem(q);
                new LeftSpecWriter(axisLine).writeTo(this.stream);
                RecordWriter4.writeEmptyRecord(458, this.stream);
            }
            RecordWriter4.writeEmptyRecord(456, this.stream);
        }
        if (rs != null && rs.getCount() > 0) {
            RecordWriter4.writeIdAndValue(451, rs.getCount(), 4, this.stream);
            for (int i = 0; i < rs.getCount(); ++i) {
                final CellFlags axisLine = (CellFlags) rs.getItem(i);
                new BlankRecord(axisLine).writeTo(this.stream);
                RecordWriter4.writeEmptyRecord(454, this.stream);
            }
            RecordWriter4.writeEmptyRecord(452, this.stream);
        }
        RecordWriter4.writeEmptyRecord(450, this.stream);
        RecordWriter4.writeEmptyRecord(448, this.stream);
    }
}
