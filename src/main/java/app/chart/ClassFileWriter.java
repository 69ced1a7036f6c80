/*
 * Writes the workbook's document into the inherited output stream as nested records, driven by
 * prepare. prepare writes a protection record, then the class-kind, fields, methods and header
 * sections in that order, and ends with a record of code 180. Each section method walks one part
 * of the DocumentBase and writes its own nested records. Repeated items mostly follow one pattern:
 * a record carrying a code and the item count, each item followed by a fixed code, then a final
 * code. Most lists are skipped entirely when null or empty, and ctx.names supplies name records by
 * index.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import java.util.ArrayList;

public class ClassFileWriter extends ArchiveEntry {

    public Workbook4 ctx;

    /**
     * Captured from ctx.document in the constructor, so a later reassignment of the workbook's
     * document is not seen here.
     */
    public DocumentBase unit;

    public ClassFileWriter(Workbook4 workbook) {
        ctx = workbook;
        unit = ctx.document;
    }

    @Override
    public void prepare() throws Exception {
        // With no document nothing is written, not even the final record of code 180.
        if (unit == null) {
            return;
        }
        unit.header.container.getEntries().flush();
        
        new ProtectionRecord2(ctx).writeTo(stream);
        writeClassKind(stream);
        writeFields(stream);
        writeMethods(stream);
        writeHeader(stream);
        new RecordWriter4(180).writeTo(stream);
    }

    /**
     * Writes the container header, then the property list, framed by 257 with the count and 258,
     * with 260 after each entry. The trailing 256 is written even when the container has no
     * properties.
     */
    public void writeAnnotation(ContainerProperties container, ByteStream memStream) throws Exception {
        new ContainerHeaderRecord(container).write(memStream);
        ShapeStrategy properties = container.getProperties();
        if (properties != null && properties.getCount() != 0) {
            new RecordWriter4(257, properties.getCount()).writeTo(memStream);
            for (int i = 0; i < properties.getCount(); i++) {
                new CellEntryRecord(properties.getEntry(i)).writeTo(memStream);
                new RecordWriter4(260).writeTo(memStream);
            }
            new RecordWriter4(258).writeTo(memStream);
        }
        new RecordWriter4(256).writeTo(memStream);
    }

    /**
     * Writes nothing when values is null or empty. Otherwise each value is written by a handler
     * the factory creates for it, between a 221 record carrying the count and a 222 record.
     */
    public void writeAttributes(AttributeSet attributes, ByteStream memStream) throws Exception {
        if (attributes.values != null && attributes.values.size() != 0) {
            new RecordWriter4(221, attributes.values.size()).writeTo(memStream);
            for (int i = 0; i < attributes.values.size(); i++) {
                ValueHolder handler = ValueHandlerFactory.getInstance().createValueHandler(attributes.values.get(i));
                handler.writeTo(memStream);
            }
            new RecordWriter4(222).writeTo(memStream);
        }
    }

    /**
     * Unlike the other list writers this has no empty check, so block.items and each format's
     * extraRecords must be non-null. An empty items list still yields the block record, the
     * CountRecord, 250 and 248. Each format is followed by its extra index records, each trailed
     * by 383, and then by 252.
     */
    public void writeBlocks(PropertyFlags block, ByteStream memStream) throws Exception {
        new PropertyBlockRecord(block, true).write(memStream);
        new CountRecord(block).writeTo(memStream);
        for (int i = 0; i < block.items.size(); i++) {
            CellFormatFlags format = block.items.get(i);
            new CellFormatRecord(format).write(memStream);
            ArrayList<Integer> extras = format.extraRecords;
            for (int j = 0; j < extras.size(); j++) {
                new IndexRecord(extras.get(j)).write(memStream);
                new RecordWriter4(383).writeTo(memStream);
            }
            new RecordWriter4(252).writeTo(memStream);
        }
        new RecordWriter4(250).writeTo(memStream);
        new RecordWriter4(248).writeTo(memStream);
    }

    /**
     * Kind 1 adds writeThisClass and kind 4 adds writeSourceInfo. Any other kind writes only the
     * info record and the closing 186.
     */
    public void writeClassKind(ByteStream memStream) throws Exception {
        new WorkbookInfoRecord(unit).write(memStream);
        byte kind = unit.sheetInfo.getKind();
        if (kind != 1) {
            if (kind == 4) {
                writeSourceInfo(memStream);
            }
        } else {
            writeThisClass(memStream);
        }
        new RecordWriter4(186).writeTo(memStream);
    }

    /**
     * Range i is paired with ctx.names[i], so names must have at least as many entries as there
     * are ranges. Example: two ranges give 215 with count 2, then IntListRecord and 218 twice,
     * then 216.
     */
    public void writeFieldRefs(ByteStream memStream, DimensionData dimensions) throws Exception {
        if (dimensions.ranges == null || dimensions.ranges.length == 0) {
            return;
        } else {
            new RecordWriter4(215, dimensions.ranges.length).writeTo(memStream);
            for (int i = 0; i < dimensions.ranges.length; i++) {
                RangeData range = dimensions.ranges[i];
                new IntListRecord(range.values, ctx.names[i]).writeTo(memStream);
                new RecordWriter4(218).writeTo(memStream);
            }
            new RecordWriter4(216).writeTo(memStream);
        }
    }

    /**
     * Entries are framed by 181 with the entry count and 182, and each entry ends with 184. Any
     * containers an entry has are framed by 253 with their count and 254.
     */
    public void writeFields(ByteStream memStream) throws Exception {
        if (unit.entries == null || unit.entries.size() == 0) {
            return;
        }
        new RecordWriter4(181, unit.entries.size()).writeTo(memStream);
        for (int i = 0; i < unit.entries.size(); i++) {
            DocumentModel model = unit.entries.get(i);
            new ExtendedRecordEncoder(model).writeTo(memStream);
            // hasAttributes also gates the label and value output in writeMember. A model with
            // hasAttributes false but attributes set therefore gets this header block, plus only
            // the AttributeRecord and 220 from writeMember.
            if (!model.hasAttributes) {
                new DocumentHeaderRecord(model).write(memStream);
                writeMemberAttributes(model, memStream);
                new RecordWriter4(190).writeTo(memStream);
            }
            if (model.attributes != null) {
                writeMember(model, memStream);
            }
            if (model.containers != null && model.containers.size() != 0) {
                new RecordWriter4(253, model.containers.size()).writeTo(memStream);
                for (int j = 0; j < model.containers.size(); j++) {
                    writeAnnotation(model.containers.get(j), memStream);
                }

                new RecordWriter4(254).writeTo(memStream);
            }
            new RecordWriter4(184).writeTo(memStream);
        }
        new RecordWriter4(182).writeTo(memStream);
    }

    /**
     * Written whenever the document exists, since it depends on no list.
     */
    public void writeHeader(ByteStream memStream) throws Exception {
        new DataHeader().writeTo(memStream);
        new DocumentInfoRecord(unit).write(memStream);
        new RecordWriter4(1067).writeTo(memStream);
        new RecordWriter4(36).writeTo(memStream);
    }

    public void writeMember(DocumentModel model, ByteStream memStream) throws Exception {
        AttributeSet attributes = model.attributes;
        new AttributeRecord(attributes).write(memStream);
        // Without hasAttributes, only the AttributeRecord and the trailing 220 are written.
        if (model.hasAttributes) {
            // Non-empty labels are framed by 225 with the count and 226. Null or empty labels are
            // replaced by an EmptyAttributeRecord followed by 224.
            if (attributes.labels != null && attributes.labels.size() != 0) {
                new RecordWriter4(225, attributes.labels.size()).writeTo(memStream);
                for (int i = 0; i < attributes.labels.size(); i++) {
                    Object obj = attributes.labels.get(i);
                    // Labels are either strings or integer values
                    if (obj instanceof String) {
                        new RecordWriter4(26, FeatureFlags.encodeString((String) obj)).writeTo(memStream);
                        continue;
                    }
                    // Anything that is not a String is cast to Integer, so a label of another
                    // type, or a null label, throws here.
                    new RecordWriter4(26, ((Integer) obj).intValue()).writeTo(memStream);
                }
                new RecordWriter4(226).writeTo(memStream);
            } else {
                new EmptyAttributeRecord(attributes).write(memStream);
                new RecordWriter4(224).writeTo(memStream);
            }
            writeAttributes(attributes, memStream);
        }
        new RecordWriter4(220).writeTo(memStream);
    }

    /**
     * Unlike writeAttributes, the holders are written back to back, with no count record before
     * them and no closing record after them.
     */
    public void writeMemberAttributes(DocumentModel model, ByteStream memStream) throws Exception {
        if (model.valueHolders == null || model.valueHolders.size() == 0) {
            return;
        } else {
            for (int i = 0; i < model.valueHolders.size(); i++) {
                ValueHolder handler = ValueHandlerFactory.getInstance().createValueHandler(model.valueHolders.get(i));
                handler.writeTo(memStream);
            }
            return;
        }
    }

    /**
     * Each defined name gets its optional table block and then each of its cell blocks, all via
     * writeBlocks, followed by 246. The list is framed by 243 with the name count and 244.
     */
    public void writeMethods(ByteStream memStream) throws Exception {
        if (unit.view == null || unit.view.getCount() == 0) {
            return;
        }
        new RecordWriter4(243, unit.view.getCount()).writeTo(memStream);
        for (int i = 0; i < unit.view.getCount(); i++) {
            DefinedName2 name = unit.view.getItem(i);
            new DefinedNameRecord(name).write(memStream);
            if (name.table != null) {
                writeBlocks(name.table, memStream);
            }
            if (name.cells != null && name.cells.getCount() != 0) {
                for (int j = 0; j < name.cells.getCount(); j++) {
                    writeBlocks(name.cells.getItem(j), memStream);
                }

            }
            new RecordWriter4(246).writeTo(memStream);
        }
        new RecordWriter4(244).writeTo(memStream);
    }

    public void writeSourceInfo(ByteStream memStream) throws Exception {
        // The cast requires sheetInfo to be a DimensionData; writeClassKind calls this only for
        // kind 4.
        DimensionData dimensions = (DimensionData) unit.sheetInfo;
        new DimensionRecord(dimensions).write(memStream);
        writeStringTable(memStream, dimensions);
        writeFieldRefs(memStream, dimensions);
        new RecordWriter4(208).writeTo(memStream);
    }

    /**
     * Every row is framed by 211 with its length and 212, even an empty row, and each string is
     * followed by 214. Example: rows {a,b} and {} give 209(2), 211(2), two StringRecord/214 pairs,
     * 212, 211(0), 212, 210.
     */
    public void writeStringTable(ByteStream memStream, DimensionData dimensions) throws Exception {
        if (dimensions.strings == null || dimensions.strings.length == 0) {
            return;
        }
        new RecordWriter4(209, dimensions.strings.length).writeTo(memStream);
        for (int i = 0; i < dimensions.strings.length; i++) {
            String row[] = dimensions.strings[i];
            new RecordWriter4(211, row.length).writeTo(memStream);
            for (int j = 0; j < row.length; j++) {
                new StringRecord(row[j]).writeTo(memStream);
                new RecordWriter4(214).writeTo(memStream);
            }

            new RecordWriter4(212).writeTo(memStream);
        }

        new RecordWriter4(210).writeTo(memStream);
    }

    /**
     * ctx.names must have at least one entry, because index 0 is used.
     */
    public void writeThisClass(ByteStream memStream) throws Exception {
        new EncodedRecord(ctx.names[0]).write(memStream);
        new RecordWriter4(188).writeTo(memStream);
    }

}
