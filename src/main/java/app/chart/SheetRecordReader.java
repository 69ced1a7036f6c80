/*
 * Walks a sheet's record stream until type 344 and dispatches the known types to handlers; any
 * other record is skipped by its length. currentSheet is shared state. readSheetInfo (type 343)
 * creates it and adds it to the parent's named ranges. readString, readFlags, readStyleBlock and
 * the nested object block (345 to 346, with 347 to 348 inside) all write into it. They therefore
 * need an earlier 343 record in the same stream. Each loop calls stream.skip(1) once its end type
 * is seen.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.IdentifierCheck;
import com.aspose.cells.Workbook;

/**
 * Sheet additions record dispatcher.
 * Reads records with additional sub records.
 *
 */
public class SheetRecordReader {

    public Worksheet parent;
    public Workbook workbook;
    public byte[] buffer;
    public RecordStream stream;
    public Row currentSheet = null;
    public CalcContext owner;
    public CellCollection styles;
    public int recordType, lastOpcode;
    public ParseContext context;

    /**
     * Only workbook and styles come from the context here. parent, owner and stream stay null
     * until read is called.
     */
    public SheetRecordReader(ParseContext context) {
        this.context = context;
        workbook = context.workbook;
        styles = context.cellCollection;
    }

    /**
     * The layout is an options int at 0, bit 1 of byte 4 as the flagged state, the kind from byte
     * 8, and a string from offset 12. Bytes 5–7 and 9–11 are not read.
     */
    public static Anchor2 readFormat(byte[] data) throws Exception {
        Anchor2 result = new Anchor2();
        final int options = ByteUtil.readInt(data, 0);
        result.setOptions(options);
        result.flagged = (data[4] & 0xFF & 2) != 0;
        result.setKind(BitUtils2.toKind(data[8] & 0xFF));
        result.setText(BinaryRecords.readUnicodeString(data, 12));

        return result;
    }

    public Row getSheet() {
        return currentSheet;
    }

    public final void readName(int index) throws Exception {
        // A fixed header of six ints fills offsets 0–23. Three strings then follow from offset 24,
        // read in turn through the shared position array.
        buffer = stream.readRecord();
        // advanced by each string read
        int[] position = {18 + 6};
        String name = BinaryRecords.readStringAt(buffer, position);
        // The object is added to the cells before its fields are set. readFormatRecord (type 349)
        // relies on it being the last cell when it attaches the anchor.
        SheetObject object = new SheetObject(currentSheet.getCells(), name, index);
        object.setUrl(name);

        currentSheet.getCells().add(object);
        object.rowIndex = ByteUtil.readInt(buffer, 0);
        final int flags = ByteUtil.readInt(buffer, 4);
        object.setZOrder(BitUtils.decodeZOrder(flags));
        object.secondaryRef = ByteUtil.readInt(buffer, 8);
        object.labelRef = ByteUtil.readInt(buffer, 12);
        object.footerRef = ByteUtil.readInt(buffer, 16);
        object.setDepth(ByteUtil.readInt(buffer, 20));

        name = BinaryRecords.readStringAt(buffer, position);
        object.resetName(name);
        object.setName(name);

        String target = BinaryRecords.readStringAt(buffer, position);
        object.setTarget(target);

        // Child records run until type 348. Types 351 and 352 each store a flag from bit 1 of the
        // first byte and copy the remaining bytes.
        while ((recordType = stream.nextRecordType()) != 348) {
            switch (recordType) {
                case 349:
                    readFormatRecord();
                    break;
                case 351:
                    buffer = stream.readRecord();
                    object.formulaFlag = (buffer[0] & 0xFF & 2) != 0;
                    // A zero-length record makes the array size -1, which throws.
                    System.arraycopy(buffer, 1, object.formulaBytes = new byte[buffer.length - 1], 0, buffer.length - 1);
                    break;

                case 352:
                    buffer = stream.readRecord();
                    object.textFlag = (buffer[0] & 0xFF & 2) != 0;
                    System.arraycopy(buffer, 1, object.textBytes = new byte[buffer.length - 1], 0, buffer.length - 1);
                    break;

                default:
                    lastOpcode = stream.recordLength();
                    stream.skip(lastOpcode);
                    break;
            }
        }
        stream.skip(1);
    }


    /**
     * This must run before any handler, because they all read from stream and use parent.
     */
    public void read(ParseContext2 context2,RecordStream si) throws Exception {
        parent = context2.sheet;
        owner = parent.getCells();
        stream = si;

        while ((recordType = stream.nextRecordType()) != 344) {
            switch (recordType) {
                case 161:
                    readStyleBlock();
                    break;

                case 1111:
                    readString();
                    break;

                case 343:
                    readSheetInfo();
                    break;

                case 345:
                    readSubrecords();
                    break;

                case 513:
                    readFlags();
                    break;

                default:
                    lastOpcode = stream.recordLength();
                    stream.skip(lastOpcode);
                    break;
            }
        }
        stream.skip(1);
    }

    public final void readString() throws Exception {
        buffer = stream.readRecord();
        String text = BinaryRecords.readUnicodeString(buffer, 4);
        currentSheet.setStyleName(text);
        // The second string starts after the first string's characters at 2 bytes each, plus 4 and
        // 4. For example, "Ab" gives 2*2+4+4 = 12, and a null first string gives 8.
        int position = (text == null ? 4 : text.length() * 2 + 4) + 4;
        text = BinaryRecords.readUnicodeString(buffer, position);
        currentSheet.setFormula(text);
    }

    public final void readSheetInfo() throws Exception {
        buffer = stream.readRecord();
        CellRange2 range = BinaryRecords.readRect(buffer, 0);
        // Each 343 record replaces currentSheet, so later records apply to the newest Row.
        currentSheet = new Row(parent.getNamedRanges());
        currentSheet.setStartColumn(range.firstColumn);
        currentSheet.setStartRowValue(range.firstRow);
        currentSheet.setEndColumn(range.lastColumn);
        currentSheet.setEndRow(range.lastRow);

        parent.getNamedRanges().add(currentSheet);

        int value = ByteUtil.readInt(buffer, 16);

        currentSheet.type = BitUtils.decodeType(value);
        value = ByteUtil.readInt(buffer, 20);
        currentSheet.setRowNumber(value);
        value = ByteUtil.readInt(buffer, 24);
        currentSheet.setVisibility(value);
        // Byte 32 holds bit 0 manual, bit 1 locked, bit 3 customized and bit 4 quote-prefixed. For
        // example, 0x09 sets manual and customized.
        value = buffer[32] & 0xFF;
        currentSheet.setManual((value & 1) != 0);
        currentSheet.setLocked((value & 2) != 0);
        currentSheet.setCustomized((value & 8) != 0);
        currentSheet.setQuotePrefixed((value & 0x10) != 0);

        // This is read after the flags on purpose. A zero offset clears manual even when bit 0 was
        // set.
        value = ByteUtil.readInt(buffer, 28);
        if (value != 0) {
            currentSheet.setOffset(value);
        } else {
            currentSheet.setManual(false);
        }
        currentSheet.borderTop = ByteUtil.readInt(buffer, 36);
        currentSheet.borderBottom = ByteUtil.readInt(buffer, 40);
        currentSheet.borderLeft = ByteUtil.readInt(buffer, 44);
        currentSheet.borderRight = ByteUtil.readInt(buffer, 48);
        currentSheet.borderDiagonal = ByteUtil.readInt(buffer, 52);
        currentSheet.borderCenter = ByteUtil.readInt(buffer, 56);
        currentSheet.setOutlineIndex(ByteUtil.readInt(buffer, 60));

        // advanced by each string read
        int[] position = {64};
        // The three strings from offset 64 are name, display name and hyperlink. When the first is
        // empty, the display name also becomes the name.
        String name = BinaryRecords.readStringAt(buffer, position);
        boolean hasName = false;
        if (!IdentifierCheck.isNullOrEmpty(name)) {
            currentSheet.setName(name);
            hasName = true;
        }

        name = BinaryRecords.readStringAt(buffer, position);

        if (!IdentifierCheck.isNullOrEmpty(name)) {
            currentSheet.setDisplayName(name);
            if (!hasName)
                currentSheet.setName(name);
        }
        name = BinaryRecords.readStringAt(buffer, position);
        currentSheet.setHyperlink(name);
    }

    public final void readSubrecords() throws Exception {
        buffer = stream.readRecord();
        // The loop ends on type 346, not on a count. objectIndex numbers the 347 records from 0,
        // giving each SheetObject its index.
        int numOfObjects = ByteUtil.readInt(buffer, 0);

        int objectIndex = 0;
        while ((recordType = stream.nextRecordType()) != 346) {
            switch (recordType) {
                case 347:
                    readName(objectIndex++);
                    break;
                default:
                    lastOpcode = stream.recordLength();
                    stream.skip(lastOpcode);
                    break;
            }
        }
        stream.skip(1);
    }

    public final void readFormatRecord() throws Exception {
        buffer = stream.readRecord();
        // The anchor goes to the most recently added cell. If the collection is empty, get(-1) is
        // called.
        currentSheet.getCells().get(currentSheet.getCells().getCount() - 1).setAnchor(readFormat(buffer));
    }

    public final void readFlags() throws Exception {
        buffer = stream.readRecord();
        // Bits 0 to 3 of byte 0 set four flags, and a string follows from offset 2.
        int flags = buffer[0] & 0xFF;
        currentSheet.setLockedFlag((flags & 0x1) != 0);
        currentSheet.setHiddenRow((flags & 0x2) != 0);
        currentSheet.setGrouped((flags & 0x4) != 0);
        currentSheet.setSelected((flags & 0x8) != 0);
        currentSheet.setValue(BinaryRecords.readUnicodeString(buffer, 2));
    }

    public final void readStyleBlock() throws Exception {
        BiffSheetReader2.readRecordBlock(currentSheet.getValueStoreLazy(),stream);
    }

}
