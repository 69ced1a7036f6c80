package app.chart;

import app.biff.util.IdentifierCheck;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class WorkbookRecordWriter extends ArchiveEntry {
    public PackageDocument workbook;
    public Workbook book;
    public Workbook4 cells;

    public WorkbookRecordWriter(PackageDocument wb) {
        this.workbook = wb;
        this.book = wb.source;
        this.cells = this.book.i0();
    }

    public final void writeTextEntry(int rowIndex) throws Exception {
        if (this.workbook.textEntries.size() > 0) {
            this.workbook.source.i0().getCellCounter();
            TextEntry entry = (TextEntry) this.workbook.textEntries.get(rowIndex);
            if (entry != null) {
                new TextRecord(entry.text).writeTo(this.stream);
            }
        }
    }

    public final void writeNamedString(int strid, String str) throws Exception {
        new NamedStringRecord(strid, str).writeTo(this.stream);
        new RecordWriter4(387).writeTo(this.stream);
    }

    public final void writeItems(ArrayList items) throws Exception {
        for (int i = 0; i < items.size(); i++) {
            ExternRef item = (ExternRef) items.get(i);
            new UnicodeStringRecord(item).writeTo(this.stream);
        }
    }

    @Override
    public void prepare() throws Exception {
        new RecordWriter4(131).writeTo(this.stream);
        new BookVersionRecord().writeTo(this.stream);
        EncryptionInfo info = this.book.h0().p;
        if (info != null && info.isPresent()) {
            if (info.header != null && info.getInfo().data != null) {
                EncryptionHeader header = new EncryptionHeader(info);
                header.writeTo(this.stream);
            }
            EncryptionVerifier verifier = new EncryptionVerifier(info);
            verifier.writeTo(this.stream);
        }
        WorkbookProtection protection = new WorkbookProtection();
        protection.write(this.book);
        protection.writeTo(this.stream);
        writeProtection();
        writeExternalLinks();
        writeTheme();
        writeDrawings();
        writeCells();
        writeRows();
        new WorkbookSettings(this.book.h0()).writeTo(this.stream);
        writeConditionalFormats();
        writeComments();
        writeFormats();
        new RecordWriter4(132).writeTo(this.stream);
    }

    public final void writeCells() throws Exception {
        ItemList10 items = this.cells.getItemList();
        if (items != null && items.getCount() != 0) {
            for (ItemEntry entry : (Iterable<ItemEntry>) items) {
                new ItemRecord(entry).writeTo(this.stream);
            }
        }
    }

    public final void writeFormats() throws Exception {
        int count = 0;
        SeriesList list = this.cells.getSeriesList();
        int rows = list == null ? 0 : list.getCount();
        if (rows > 0) {
            new DataHeader().writeTo(this.stream);
            new RecordWriter4(1070).writeTo(this.stream);
            while (true) {
                int i = count;
                if (i >= rows) {
                    break;
                }
                TableFilter lo = list.getItem(i);
                new GuidRecord(lo.guidB).writeTo(this.stream);
                new RecordWriter4(1073).writeTo(this.stream);
                count = i + 1;
            }
            new RecordWriter4(1071).writeTo(this.stream);
            new RecordWriter4(36).writeTo(this.stream);
        }
    }

    public final void writeComments() throws Exception {
        ArrayList list = this.workbook.comments;
        if (list != null && list.size() != 0) {
            new RecordWriter4(384).writeTo(this.stream);
            for (int i = 0; i < list.size(); i++) {
                Workbook4 c = (Workbook4) list.get(i);
                writeNamedString(c.ref.id, c.text);
            }
            new RecordWriter4(385).writeTo(this.stream);
        }
    }

    public final void writeTheme() throws Exception {
        new RecordWriter4(135).writeTo(this.stream);
        WorkbookRecord4 themeRecord = new WorkbookRecord4();
        themeRecord.writeWorkbookData(this.book);
        themeRecord.writeTo(this.stream);
        new RecordWriter4(136).writeTo(this.stream);
    }

    public final void writeDrawings() throws Exception {
        new RecordWriter4(143).writeTo(this.stream);
        for (int i = 0; i < this.workbook.series.size(); i++) {
            ChartSeries cs = (ChartSeries) this.workbook.series.get(i);
            ChartSeriesWriter writer = new ChartSeriesWriter();
            writer.write(cs, cs.shape.getOverrideHeight());
            writer.writeTo(this.stream);
        }
        new RecordWriter4(144).writeTo(this.stream);
    }

    public final void writeExternalLinks() throws Exception {
        if (!this.book.i0().hasFlags()) {
            return;
        }
        new FlagsRecord(this.book.i0().getFlagValues()).writeTo(this.stream);
    }

    public final void writeProtection() throws Exception {
        if (!IdentifierCheck.isEmpty(this.book.W())) {
            RecordWriter4.writeBytesRecord(37, new byte[]{1, 0, 3, 15, 0, Byte.MIN_VALUE}, this.stream);
            RecordWriter4.writeBytesRecord(2071, this.book.W(), this.stream);
            RecordWriter4.writeEmptyRecord(38, this.stream);
        }
    }

    public final void writeRows() throws Exception {
        ArrayList items;
        new RecordWriter4(353).writeTo(this.stream);
        CellCounter counter = this.cells.getCellCounter();
        for (int i = 0; i < counter.getCount(); i++) {
            RecordReader3 finv = counter.itemAt(i);
            int type = finv.getType();
            if (type != 0) {
                if (type == 1) {
                    new RecordWriter4(357).writeTo(this.stream);
                } else if (type == 2) {
                    new RecordWriter4(667).writeTo(this.stream);
                    ArrayList items2 = finv.getRefs();
                    if (items2.size() != 0) {
                        writeItems(items2);
                    }
                } else if (type != 4) {
                    if (type == 5) {
                        new RecordWriter4(358).writeTo(this.stream);
                        items = finv.getRefs();
                        if (items.size() > 0) {
                            writeItems(items);
                        }
                    }
                } else {
                    writeTextEntry(i);
                }
            } else if (finv.getFormula() == null && "\u0000".equals(finv.getName())) {
                new RecordWriter4(358).writeTo(this.stream);
                items = finv.getRefs();
                if (items.size() > 0) {
                    writeItems(items);
                }
            } else {
                writeTextEntry(i);
            }
        }
        new CellCounterRecord(this.cells).writeTo(this.stream);
        new RecordWriter4(354).writeTo(this.stream);
    }

    public final void writeConditionalFormats() throws Exception {
        for (NameDef n : (Iterable<NameDef>) this.book.i0().getNames()) {
            ArrayRecordWriter writer = new ArrayRecordWriter();
            writer.serialize(n);
            writer.writeTo(this.stream);
        }
    }
}
