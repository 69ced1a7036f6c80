/*
 * Reads a stream of typed records into a tree of record objects. processStream loops over
 * top-level record types and hands each one to a parse method, which loads the payload with
 * stream.readData and decodes fields at fixed offsets. The sheet block, dimensions, cell block,
 * window and array-formula parsers then read nested records until their own closing type. All
 * parsers share recordData, recordPos and recordType, so calls must run one after another on one
 * stream, and each parser reads its buffer before it starts another parse. Most payloads start
 * with the 14-byte header that readXfRecord decodes.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.CellRecord;
import com.aspose.cells.Workbook;

public class SheetStreamReader {
    /**
     * Set by processStream; every parser reads from it, so processStream must run before any parse
     * method is used.
     */
    public RecordStream stream;
    public CellCollection context;
    public Workbook workbook;
    /**
     * Payload of the record read most recently; nested parses overwrite it, so a parser takes all
     * its own fields before it calls another parser.
     */
    public byte[] recordData;
    /**
     * Holds only a record length between readLength and the matching skip.
     */
    public int recordPos;
    public int recordType;

    public SheetStreamReader(CellCollection coll) {
        context = coll;
        workbook = coll.workbook;
    }

    /**
     * Maps a 3-bit code: 1→6, 2→1, 3→4, 4→2 and 5→5; 0, 6, 7 and any other value give 0, which
     * parseCellBlock reads as no primary value. For example, a field value of 3 maps to 4, which
     * is non-zero, so the cell counts as primary.
     */
    public static int mapPaletteIndex(int idx) {
        switch (idx) {
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 2;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Decodes the common 14-byte header: an int at pos, an int at pos+4, a short type at pos+8,
     * four flag bits from the byte at pos+10 (bit 0 hidden, bit 1 locked, bit 2 selected, bit 3
     * protected) and a short level at pos+12. For example, flag byte 0x05 sets only hidden and
     * selected.
     */
    public static RecordHeader readXfRecord(byte[] buf, int pos) {
        RecordHeader result = new RecordHeader();
        result.position = ByteUtil.readInt(buf, pos);
        int off = pos + 4;
        result.length = ByteUtil.readInt(buf, off);
        off += 4;
        result.type = ByteUtil.readShort(buf, off);
        off += 2;
        result.flagHidden = (buf[off] & 0xFF & 1) != 0;
        result.flagLocked = (buf[off] & 0xFF & 2) != 0;
        result.flagSelected = (buf[off] & 0xFF & 4) != 0;
        result.flagProtected = (buf[off] & 0xFF & 8) != 0;
        // The flag field is two bytes wide, but only the low four bits of its first byte are read.
        off += 2;
        result.level = ByteUtil.readShort(buf, off);
        return result;
    }

    /**
     * Copies a block made of two length-prefixed parts. The int at pos sizes the first part, the
     * int right after that part sizes the second, and 8 covers both prefixes. For example, 10 at
     * pos and 6 at pos+14 copy 10+6+8 = 24 bytes. parseFormatRecord advances by exactly this
     * length.
     */
    public static byte[] copyRecordBytes(byte[] buf, int pos) {
        int len = ByteUtil.readInt(buf, pos);
        len += ByteUtil.readInt(buf, pos + len + 4);
        len += 8;
        byte[] result = new byte[len];
        System.arraycopy(buf, pos, result, 0, len);
        return result;
    }

    /**
     * Decodes one 100-byte entry of a cell block that starts at pos and returns pos+100, so
     * parseCellBlock can chain entries. The layout is a 64-byte name, a 4-byte id, 4 flag bytes, a
     * 2-byte format index, a 2-byte role field, a position byte, orientation and alignment bytes,
     * a unit field and an 8-byte colour.
     */
    public final int parseRecordBody(Cell2 cell, int pos) throws Exception {
        cell.setName(BinaryRecords.readShortString(recordData, pos));
        pos += 64;
        cell.setId(ByteUtil.readInt(recordData, pos));
        pos += 4;
        cell.setVisible((recordData[pos] & 0xFF & 2) != 0);
        cell.setDeleted((recordData[pos] & 0xFF & 128) != 0);
        pos += 4;
        cell.setFormatIndex(ByteUtil.readShort(recordData, pos));
        pos += 2;
        // Role byte: 1 marks primary and 2 marks secondary; other values leave both flags at their
        // defaults.
        switch (recordData[pos]) {
            case 1:
                cell.setPrimary(true);
                break;
            case 2:
                cell.setSecondary(true);
                break;
        }
        pos += 2;
        // Only codes 1 to 4 set a position; any other byte keeps the Cell2 default.
        switch (recordData[pos]) {
            case 1:
                cell.setPosition(1);
                break;
            case 2:
                cell.setPosition(2);
                break;
            case 3:
                cell.setPosition(3);
                break;
            case 4:
                cell.setPosition(4);
                break;
        }
        // Pre-increment reads orientation and alignment from the two bytes after the position
        // byte. The +10 that follows then lands on the unit byte at entry offset 88.
        cell.setOrientation(recordData[++pos]);
        cell.setAlignment(recordData[++pos]);
        pos += 10;
        // Unit byte: 1 gives "Major", 2 gives "Minor", and other values leave the unit unset.
        switch (recordData[pos]) {
            case 1:
                cell.setUnit("Major");
                break;
            case 2:
                cell.setUnit("Minor");
                break;
        }
        pos += 4;
        // One-element array used as an out-parameter for readRkValue; its value is not used here.
        boolean[] flag = {false};
        cell.setColor(WorkbookLoader2.readRkValue(recordData, pos, flag));
        pos += 8;
        return pos;
    }

    /**
     * Builds a CellRecord from fixed offsets: an unsigned word id at 0, token type at 2, flag bits
     * at 3, a rect at 9, ints at 25 and 29, and a short at 33. The name at 35 is read only when
     * the external bit is set, so non-external records keep the default name.
     */
    public Record parseFontRecord() throws Exception {
        recordData = stream.readData();

        CellRecord f = new CellRecord();
        f.id = ByteUtil.readWord(recordData, 0) & 0xFFFF;
        f.tokenType = recordData[2];
        f.external = (recordData[3] & 0xFF & 1) != 0;
        f.relative = (recordData[3] & 0xFF & 2) != 0;
        f.range = BinaryRecords.readRect(recordData, 9);
        f.bookIndex = ByteUtil.readInt(recordData, 25);
        f.firstSheet = ByteUtil.readInt(recordData, 29);
        f.lastSheet = ByteUtil.readShort(recordData, 33);
        if (f.external)
            f.name = BinaryRecords.readUnicodeString(recordData, 35);
        return f;
    }

    /**
     * Reads one type per pass and adds each parsed record to result.records in stream order. It
     * returns only on type 403, after skipping that record's body. Unknown types are skipped by
     * their length so the stream stays aligned. A top-level cell block whose header type is not 8
     * comes back null and is dropped.
     */
    public void processStream(RecordStream stream, BlockGraph result) throws Exception {
        this.stream = stream;
        while (true) {
            recordType = stream.readType();
            switch (recordType) {
                case 403:
                    // Skipping the closing record's body leaves the stream just past it for the
                    // caller.
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    return;
                case 405:
                    result.records.add(parseSheetBlock());
                    break;
                case 407:
                    result.records.add(parseDimensionsRecord());
                    break;
                case 409:
                    Record cell = parseCellBlock();
                    if (cell != null)
                        result.records.add(cell);
                    break;
                case 412:
                    result.records.add(parseBoolErrRecord());
                    break;
                case 413:
                    result.records.add(parseNameRecord());
                    break;
                case 414:
                    result.records.add(parseExternSheetRecord());
                    break;
                case 415:
                    result.records.add(parseFormatRecord());
                    break;
                case 416:
                    result.records.add(parseColInfoRecord());
                    break;
                case 418:
                    result.records.add(parseBlankCellRecord());
                    break;
                case 419:
                    result.records.add(parseWindowRecord());
                    break;
                case 421:
                    result.records.add(parseRowRecord());
                    break;
                default:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    break;
            }
        }
    }

    /**
     * Keeps only the level from the header, then reads ints at 14 and 18 and a rect at 22; the
     * assignment inside the call loads recordData.
     */
    public Record parseRowRecord() {
        PaletteRecord row = new PaletteRecord();
        row.level = readXfRecord(recordData = stream.readData(), 0).level;
        row.firstCell = ByteUtil.readInt(recordData, 14);
        row.height = ByteUtil.readInt(recordData, 18);
        row.extra = BinaryRecords.readRect(recordData, 22);
        return row;
    }

    public Record parseColInfoRecord() throws Exception {
        DimensionsRecord name = new DimensionsRecord();
        recordData = stream.readData();
        name.index = readXfRecord(recordData, 0).level;
        name.index = ByteUtil.readInt(recordData, 14);
        name.count = ByteUtil.readInt(recordData, 18);
        // Bit 1 gives nameType 0 and bit 0 gives 1. When both bits are set, the later check wins
        // and nameType is 1; when neither is set, nameType keeps its default.
        if ((recordData[22] & 0xFF & 2) != 0)
            name.nameType = 0;
        if ((recordData[22] & 0xFF & 1) != 0)
            name.nameType = 1;
        name.hidden = (recordData[24] & 0xFF & 2) != 0;
        name.builtIn = (recordData[24] & 0xFF & 128) != 0;
        name.global = (recordData[25] & 0xFF & 1) != 0;
        name.guid = new byte[16];
        // The 16-byte GUID fills bytes 26 to 41, just before the start offset at 42.
        System.arraycopy(recordData, 26, name.guid, 0, 16);
        name.startOffset = ByteUtil.readInt(recordData, 42);
        // The int at 46 is a length, not an end position: a start of 100 and a length of 20 give
        // an endOffset of 120.
        name.endOffset = name.startOffset + ByteUtil.readInt(recordData, 46);
        name.setName(BinaryRecords.readUnicodeString(recordData, 50));
        return name;
    }

    /**
     * Copies the header fields, then reads two strings one after another.
     */
    public Record parseNameRecord() throws Exception {
        NameRecord name = new NameRecord();
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        name.length = blk.length;
        name.hidden = blk.flagHidden;
        name.level = blk.level;
        name.locked = blk.flagLocked;
        name.name = BinaryRecords.readUnicodeString(recordData, 14);
        // The offset arithmetic treats a string as a 4-byte prefix plus two bytes per character. A
        // name "Ab" read at 14 therefore puts the comment at 18 + 2*2 = 22.
        name.comment = BinaryRecords.readUnicodeString(recordData, 18 + name.name.length() * 2);
        int len = name.comment.length();
        return name;
    }

    public Record parseExternSheetRecord() throws Exception {
        recordData = stream.readData();

        ExternSheetRecord name = new ExternSheetRecord();
        RecordHeader blk = readXfRecord(recordData, 0);
        name.length = blk.length;
        name.hidden = blk.flagHidden;
        name.level = blk.level;
        name.locked = blk.flagLocked;
        // Masking with 0xffff reads the word as unsigned, so 0xFFFF becomes 65535 and not -1.
        name.index = ByteUtil.readWord(recordData, 14) & 0xffff;
        name.name = BinaryRecords.readUnicodeString(recordData, 16);
        return name;
    }

    /**
     * Flag is 1 only when the header type is 44 and 0 for every other type; the GUID is copied
     * from bytes 14 to 29.
     */
    public Record parseBoolErrRecord() {
        GuidRecord result = new GuidRecord();
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        switch (blk.type) {
            case 44:
                result.flag = 1;
                break;
            default:
                result.flag = 0;
                break;
        }
        result.guid = new byte[16];
        System.arraycopy(recordData, 14, result.guid, 0, 16);
        return result;
    }

    public Record parseSheetBlock() throws Exception {
        ExtendedRecord result = new ExtendedRecord();
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        // Header values land in differently named fields: length goes to offset, the hidden bit to
        // active, the locked bit to enabled and level to length.
        result.offset = blk.length;
        result.active = blk.flagHidden;
        result.enabled = blk.flagLocked;
        result.length = blk.level;
        // Types 0 to 3 give count = 5 - type (0→5, 3→2); other types leave count at its default.
        switch (blk.type) {
            case 0:
                result.count = 5;
                break;
            case 1:
                result.count = 4;
                break;
            case 2:
                result.count = 3;
                break;
            case 3:
                result.count = 2;
                break;
        }
        result.readOnly = (recordData[14] & 0xFF & 1) != 0;
        result.source = BinaryRecords.readRect(recordData, 15);

        // Reads nested records until type 406 and adds font (404), cell-block (409, when not null)
        // and window (419) records to the detail list; other types are skipped by length.
        boolean running = true;
        do {
            switch (recordType = stream.readType()) {
                case 404:
                    result.getDetail().add(parseFontRecord());
                    break;
                case 406:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    running = false;
                    break;
                case 409:
                    Record cell = parseCellBlock();
                    if (cell != null)
                        result.getDetail().add(cell);
                    break;
                case 419:
                    result.getDetail().add(parseWindowRecord());
                    break;
                default:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    break;
            }
        } while (running);
        return result;
    }

    public Record parseDimensionsRecord() throws Exception {
        PaneState result = new PaneState();
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        // applyTo copies the header fields into the PaneState.
        blk.applyTo(result);
        result.firstRange = BinaryRecords.readRect(recordData, 14);
        result.secondRange = BinaryRecords.readRect(recordData, 30);
        // Offset 46 (30 + 16) is the first byte after the second 16-byte rect, read as an unsigned
        // word.
        result.activePane = ByteUtil.readWord(recordData, 30 + 16) & 0xffff;
        // The same nested loop as parseSheetBlock, except that type 408 ends it and children
        // collects the records.
        boolean running = true;
        do {
            switch (recordType = stream.readType()) {
                case 404:
                    result.getChildren().add(parseFontRecord());
                    break;
                case 408:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    running = false;
                    break;
                case 409:
                    Record cell = parseCellBlock();
                    if (cell != null)
                        result.getChildren().add(cell);
                    break;
                case 419:
                    result.getChildren().add(parseWindowRecord());
                    break;
                default:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    break;
            }
        } while (running);
        return result;
    }

    /**
     * Always reads the nested records up to type 410, whatever the header type, so the stream
     * stays aligned. A result is returned only for header type 8; any other type gives null.
     * Nested value records become BorderStyle objects and type-505 records become ObjectData, and
     * these go into the previous/current value and first/last range slots.
     */
    public Record parseCellBlock() throws Exception {
        CellBlockRecord result = new CellBlockRecord();
        boolean primarryCell = false, secondaryCell = false;
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        blk.applyTo(result);

        result.row = ByteUtil.readInt(recordData, 14);
        result.column = (short) ByteUtil.readInt(recordData, 18);
        if (blk.type == 8) {
            short bits = ByteUtil.readShort(recordData, 22);
            // only the palette index in bits 3..5 decides the primary style
            mapPaletteIndex(bits & 7);
            int ind = mapPaletteIndex((bits >> 3) & 7);
            if (ind != 0)
                primarryCell = true;
            // Bits 6, 7, 8, 10, 11 and 12 of the short at 22 set result flags.
            result.outlined = (bits & 0x40) != 0;
            result.collapsed = (bits & 0x80) != 0;
            result.hasFirstRange = (bits & 0x100) != 0;
            // Bit 9 stays local: after the loop it decides whether the first object record fills
            // firstRange.
            secondaryCell = (bits & 0x200) != 0;
            result.shared = (bits & 0x400) != 0;
            result.enabled = (bits & 0x800) != 0;
            result.hasLastRange = (bits & 0x1000) != 0;
            bits &= 0x2000;
            result.interval = recordData[24] & 0xFF;
            result.expanded = (recordData[25] & 0xFF & 1) != 0;
            result.selected = (recordData[25] & 0xFF & 2) != 0;
            result.hiddenItem = (recordData[25] & 0xFF & 4) != 0;
            int off = ByteUtil.readInt(recordData, 26);
            off = 34;
            // Entries start at 34, right after the size int at 30.
            if (off <= recordData.length) {
                // The int at 30 is a byte size. Dividing by 100, the size of one entry, gives the
                // count, so 300 means 3 entries at bytes 34 to 333.
                int len = ByteUtil.readInt(recordData, 30) / 100;
                // Rejects a negative count or more entries than fit in the bytes left. With a
                // 114-byte record, 80 bytes remain, so only a count of 0 passes.
                if (len < 0 || len > (recordData.length - off) / 100)
                    throw new IllegalArgumentException("Invalid entry count: " + len);
                result.cells = new Cell2[len];
                for (int idx = 0; idx < len; idx++) {
                    result.cells[idx] = new Cell2(workbook.i0(), null, false);
                    off = parseRecordBody(result.cells[idx], off);
                }
            }
        }
        // Only the first two value records and the first two object records are kept. Later ones
        // are still read, which keeps the stream aligned, and are then dropped.
        BorderStyle aligns[] = new BorderStyle[2];
        ObjectData objs[] = new ObjectData[2];
        int alignIndex = 0, objectCount = 0;
        boolean running = true;
        do {
            switch (recordType = stream.readType()) {
                // Each value type builds a BorderStyle from the int at 0 and takes its style from
                // the low 24 bits of the int at 4. Type 1 carries no value.
                case 1:
                    recordData = stream.readData();
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                    }
                    break;
                // Value types map as 2→6 (int at 8), 3→3 (unsigned byte), 4→2 (boolean), 5→1
                // (double) and 6→4 (string).
                case 2:
                    recordData = stream.readData();
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 6;
                        al.value = ByteUtil.readInt(recordData, 8);
                    }
                    break;
                case 3:
                    recordData = stream.readData();
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 3;
                        al.value = recordData[8] & 0xFF;
                    }
                    break;
                case 4:
                    recordData = stream.readData();
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 2;
                        // Any non-zero byte counts as true.
                        al.value = recordData[8] != 0 ? Config.TRUE : Config.FALSE;
                    }
                    break;
                case 5:
                    recordData = stream.readData();
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 1;
                        al.value = ByteUtil.readDouble(recordData, 8);
                    }
                    break;
                case 6:
                    recordData = stream.readData();
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 4;
                        al.value = BinaryRecords.readUnicodeString(recordData, 8);
                    }
                    break;
                case 8:
                    recordData = stream.readData();
                    int[] pos = {8};
                    // readStringAt moves pos[0] past the string; two more bytes are skipped before
                    // the trailing bytes.
                    String text = BinaryRecords.readStringAt(recordData, pos);
                    int off = pos[0] + 2;
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 5;
                        // The trailing size is the record length minus 14 and two bytes per
                        // character: a 40-byte record with text "abc" copies 40-14-6 = 20 bytes.
                        int len = recordData.length - 14 - text.length() * 2;
                        byte[] buf = new byte[len];
                        System.arraycopy(recordData, off, buf, 0, len);
                        // The ByteData ties the bytes to the block row and this style's column and
                        // holds the text as a type-4 value.
                        ByteData bd = new ByteData(result.row, al.column, buf);
                        al.value = bd;
                        bd.type = 4;
                        bd.value = text;
                    }
                    break;
                case 9:
                    recordData = stream.readData();
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 5;
                        // Copies everything from offset 18 to the end, so a 30-byte record yields
                        // 12 bytes; the double at 8 becomes the type-1 value.
                        byte[] buf = new byte[recordData.length - 14 - 4];
                        System.arraycopy(recordData, 14 + 4, buf, 0, buf.length);
                        ByteData bd = new ByteData(result.row, al.column, buf);
                        al.value = bd;
                        bd.type = 1;
                        bd.value = ByteUtil.readDouble(recordData, 8);
                    }
                    break;
                case 62:
                    recordData = stream.readData();
                    // Parsed before the slot check, so it runs for every type-62 record, even ones
                    // that are dropped.
                    Object v = RecordParser.parseRecord(recordData, 8, context);
                    if (alignIndex < 2) {
                        BorderStyle al = new BorderStyle(ByteUtil.readInt(recordData, 0));
                        aligns[alignIndex++] = al;
                        al.styleIndex = context.getStyleIndex(ByteUtil.readInt(recordData, 4) & 0xffffff);
                        al.type = 4;
                        al.value = v;
                    }
                    break;
                case 410:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    running = false;
                    break;
                case 505: {
                    // parseArrayFormulaRecord reads its own nested records through type 506 before
                    // control comes back here.
                    ObjectData od = parseArrayFormulaRecord();
                    if (objectCount < 2)
                        objs[objectCount++] = od;
                    break;
                }
                default:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    break;
            }
        } while (running);
        // A non-type-8 block returns null only after its nested records have been read.
        if (blk.type != 8)
            return null;
        // If hasFirstRange is set and bit 9 is clear, objs[0] becomes firstRange and objs[1]
        // lastRange; otherwise objs[0] becomes lastRange. Slots that were never filled stay null.
        int pos = 0;
        if (result.hasFirstRange && !secondaryCell)
            result.firstRange = objs[pos++];
        result.lastRange = objs[pos];

        // The same rule for values: a primary cell puts aligns[0] in previousValue and aligns[1]
        // in currentValue; otherwise aligns[0] is currentValue.
        pos = 0;
        if (primarryCell)
            result.previousValue = aligns[pos++];
        result.currentValue = aligns[pos];
        return result;
    }

    public Record parseWindowRecord() throws Exception {
        MergeRecord merge = new MergeRecord();
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        merge.level = blk.level;
        // Byte 14 holds flags: bit 0 is hidden and bit 2 is locked; bit 1 is not read.
        merge.hidden = (recordData[14] & 0xFF & 0x1) != 0;
        merge.locked = (recordData[14] & 0xFF & 0x4) != 0;
        merge.size = ByteUtil.readInt(recordData, 15);
        merge.count = ByteUtil.readInt(recordData, 19);
        // 0x7FFFFFFF is stored as a count of 0.
        if (merge.count == 0x7FFFFFFF)
            merge.count = 0;
        merge.ranges = BinaryRecords.readRectList(recordData, 23);
        // Reads nested records until type 420. Each type-505 record replaces merge.data, so the
        // last one wins.
        boolean running = true;
        do {
            switch (recordType = stream.readType()) {
                case 420:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    running = false;
                    break;
                case 505:
                    merge.data = parseArrayFormulaRecord();
                    break;
                default:
                    recordPos = stream.readLength();
                    stream.skip(recordPos);

            }
        } while (running);
        return merge;
    }

    public final Record parseBlankCellRecord() {
        FontRecord2 check = new FontRecord2();
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        check.level = blk.level;
        check.length = blk.length;
        // A 16-byte rect at 14, followed by the int value at 30.
        check.area = BinaryRecords.readRect(recordData, 14);
        check.value = ByteUtil.readInt(recordData, 30);
        return check;
    }

    /**
     * Called after type 505 has been read: it first skips 505's own body, then reads records until
     * type 506. Each type-507 record replaces od, so the method returns the last one decoded, or
     * null if there was none. The loop ends only through the return on 506.
     */
    public final ObjectData parseArrayFormulaRecord() throws Exception {
        recordPos = stream.readLength();
        stream.skip(recordPos);
        ObjectData od = null;
        do {
            recordType = stream.readType();
            switch (recordType) {
                case 506: {
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    return od;
                }
                case 507: {
                    od = new ObjectData();
                    recordData = stream.readData();
                    FormatBlock block = WorkbookLoader2.readFormatBlock(recordData, 0, workbook.i0());
                    od.relative = block.hidden;
                    od.format = block.format;
                    break;
                }
                default: {
                    recordPos = stream.readLength();
                    stream.skip(recordPos);
                    break;
                }
            }
        } while (true);
    }

    public Record parseFormatRecord() throws Exception {
        ChartRecord2 format = new ChartRecord2();
        recordData = stream.readData();
        RecordHeader blk = readXfRecord(recordData, 0);
        // Header values land in renamed fields: length goes to index, the hidden bit to deleted
        // and the locked bit to autoTitle; enabled holds only for header type 0x22.
        format.index = blk.length;
        format.deleted = blk.flagHidden;
        format.autoTitle = blk.flagLocked;
        format.enabled = blk.type == 0x22;
        format.anchor = ByteUtil.readShort(recordData, 14);
        format.hidden = (recordData[16] & 0xFF & 1) != 0;
        format.locked = (recordData[16] & 0xFF & 2) != 0;
        format.bold = (recordData[19] & 0xFF & 2) != 0;
        // Byte 19 packs bold in bit 1 and the mode in bits 2 to 7: 0x0E gives bold true and mode
        // 3.
        format.setMode((byte) ((recordData[19] & 0xFF) >> 2));
        format.setKind(recordData[20]);
        format.wrap = (ByteUtil.readShort(recordData, 21) & 1) != 0;
        format.italic = (recordData[25] & 0xFF & 2) != 0;
        // Byte 25 uses the same packing for italic and level.
        format.setLevel((byte) ((recordData[25] & 0xFF) >> 2));
        format.setStyle(recordData[26]);
        format.shrink = (ByteUtil.readShort(recordData, 27) & 1) != 0;
        // The variable part starts at 37. Strings and two copied blocks follow one another, each
        // moving pos past itself.
        int pos = 37;
        format.key = BinaryRecords.readUnicodeString(recordData, pos);
        // A 5-character key read at 37 moves pos to 37 + 10 + 4 = 51.
        pos += (format.key.length() * 2 + 4);
        format.extraData = copyRecordBytes(recordData, pos);
        pos += format.extraData.length;
        format.caption = BinaryRecords.readUnicodeString(recordData, pos);
        // A null string still takes up its 4-byte prefix, so only the character bytes depend on
        // the null check.
        if (format.caption != null)
            pos += format.caption.length() * 2;
        pos += 4;
        format.prefix = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.prefix != null)
            pos += format.prefix.length() * 2;
        pos += 4;
        format.description = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.description != null)
            pos += format.description.length() * 2;
        pos += 4;
        format.primaryName = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.primaryName != null)
            pos += format.primaryName.length() * 2;
        pos += 4;
        format.label = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.label != null)
            pos += format.label.length() * 2;
        pos += 4;
        // The second copied block follows the label; its length moves pos to the format string.
        format.rawData = copyRecordBytes(recordData, pos);
        pos += format.rawData.length;
        format.format = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.format != null)
            pos += format.format.length() * 2;
        pos += 4;
        format.suffix = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.suffix != null)
            pos += format.suffix.length() * 2;
        pos += 4;
        format.note = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.note != null)
            pos += format.note.length() * 2;
        pos += 4;
        format.secondaryName = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.secondaryName != null)
            pos += format.secondaryName.length() * 2;
        pos += 4;
        format.text = BinaryRecords.readUnicodeString(recordData, pos);
        if (format.text != null)
            pos += format.text.length();
        return format;
    }
}
