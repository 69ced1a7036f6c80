/*
 * Serializes one table filter into the inherited stream as a series of records when prepare runs.
 * It refreshes the document's options, writes an opening record, the table header and the row
 * source, then one of two blocks chosen by dirtyFlag. Any stored row records follow inside a
 * default record and a closing record, and two final records end the entry.
 */
package app.chart;

import java.util.ArrayList;

public class ChartRecordWriter2 extends ArchiveEntry {
    public TableFilter table;

    public ChartRecordWriter2(TableFilter table) {
        this.table = table;
    }

    @Override
    public void prepare() throws Exception {
        // Options are refreshed before anything is written, so every record below sees the current
        // settings.
        this.table.getDocument().getOptions().refresh();
        RecordWriter4 writer = new RecordWriter4(1075);
        writer.writeTo(this.stream);
        new TableHeader(this.table).writeTo(this.stream);
        new RowSourceWriter(this.table.getRowSource()).writeTo(this.stream);
        // A dirty table gets a default and security block closed by two records; otherwise the
        // table info and its entries are written.
        if (this.table.dirtyFlag) {
            new DefaultRecord().writeTo(this.stream);
            new SecurityRecord(this.table).writeTo(this.stream);
            new RecordWriter4(2078).writeTo(this.stream);
            new RecordWriter4(36).writeTo(this.stream);
        } else {
            new TableInfoRecord(this.table).writeTo(this.stream);
            new ItemListWriter(this.table.getEntries()).writeTo(this.stream);
            new RecordWriter4(1101).writeTo(this.stream);
        }
        ArrayList rows = this.table.rowList;
        // The row block is written only when the list is non-empty, and each element must be a
        // RecordWriter4 or the cast fails.
        if (rows != null && rows.size() > 0) {
            new DefaultRecord().writeTo(this.stream);
            int count = this.table.rowList.size();
            for (int i = 0; i < count; i++) {
                RecordWriter4 m = (RecordWriter4) this.table.rowList.get(i);
                m.writeTo(this.stream);
            }
            new RecordWriter4(36).writeTo(this.stream);
        }
        new RecordWriter4(1078).writeTo(this.stream);
        RecordWriter4 endRecord = new RecordWriter4(1076);
        endRecord.writeTo(this.stream);
    }
}
