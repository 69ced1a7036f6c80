/*
 * Parses the binary record stream of one worksheet into the worksheet model. read() pulls record
 * ids one at a time, sends each known id to a reader method, skips any other record by its payload
 * size, and stops at id 130. Each reader loads its payload into the shared buffer field and fills
 * a model object reached through book, styles, sheet or workbook; a reader for a nested block
 * keeps calling nextId() until its own closing id. The instance readers depend on read() having
 * set sheet, book, styles and stream first; the four static readers take the stream as an argument
 * and touch no fields. Some state carries from record to record: compatFlag set by
 * readSheetProperties steers later readSheetRecord calls, readSheetData keeps the current row and
 * last cell across cell records, and the conditional-format readers pass the current rule down to
 * the icon set, data bar and color scale readers.
 */
package app.chart;

import com.aspose.cells.Workbook;

import app.biff.util.ByteUtil;
import app.chart.biff.util.Guid16;
import app.util.collections.ListUtils;
import app.chart.ByteEncoder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance serves a ParseContext. Each read() call sets sheet, book, styles and stream again,
 * so the same object can read several sheets in turn, while buffer, recordType and recordPos are
 * overwritten by every reader as it goes.
 */
public class BiffSheetReader2
{
    /**
     * Source of records for the sheet being read. Every reader advances it, so a reader must be
     * called right after nextId() has returned the id it handles, with the payload still unread.
     */
    public RecordStream stream;
    /**
     * Worksheet being filled, set in read() from sheet.sheet; views, protection, hyperlinks,
     * conditional formats, validations, sparklines and page setup all land on it.
     */
    public Worksheet book;
    /**
     * Per-sheet parse state set in read(). It receives relationship ids and printer-settings ids
     * and the embedded-object map entries, and it supplies relationships and the formatContext
     * used for palettes and rich strings.
     */
    public ParseContext2 sheet;
    /**
     * Id most recently returned by nextId(), refreshed in every reader loop; readRecordStream and
     * readRecordsBlock switch on it directly.
     */
    public int recordType;
    public ParseContext context;
    /**
     * Workbook taken from the context in the constructor; differential formats, defined names and
     * character width are reached through it.
     */
    public Workbook workbook;
    /**
     * Taken from context.readerContext; its getStyleIndex turns the style id stored in a record
     * into the style index that cells, rows and columns receive.
     */
    public CellCollection sharedStrings;
    /**
     * Pool of rich strings that readSheetData searches, appends to and indexes into; reused
     * entries get their refCount raised instead of being copied.
     */
    public Owner styleSet;
    /**
     * Cells container of book, set in read(). ensureCell fetches or creates the cell for a row and
     * column, and the container also owns table ranges, row breaks and the row store.
     */
    public CalcContext styles;
    /**
     * Payload of the most recent record. Every reader shares it, so a helper that reads a payload,
     * such as readValueObject or readTableRecord, replaces it, and applyBorderStyle decodes bytes
     * from it at an offset the caller gives.
     */
    public byte[] buffer;
    /**
     * Payload size of the last record that was skipped unread; it is kept only to pass to skip().
     */
    public int recordPos;
    /**
     * Set by readSheetProperties from bit 0 of byte 1. When true, readSheetRecord reads row and
     * column spans instead of a clamped row height limit, so sheet properties must come earlier in
     * the stream than that record.
     */
    public boolean compatFlag;
    
    /**
     * Caches the context, its workbook, the style-id mapper and the rich-string pool. The
     * sheet-specific fields stay null until read() sets them, so the instance readers only work
     * when read() calls them.
     */
    public BiffSheetReader2(final ParseContext context) {
        this.context = context;
        this.workbook = context.workbook;
        this.sharedStrings = context.readerContext;
        this.styleSet = this.workbook.i0().sharedStrings;
    }
    
    /**
     * Reads an autofilter block into style2. Four ints at offsets 0, 4, 8 and 12 go to setValues,
     * then records are consumed until id 162: each 163 record is handed to readCellBlock, and any
     * other record is skipped whole by its payload size.
     */
    public static void readRecordBlock(final StyleTable2 style2, final RecordStream recordStream) throws Exception {
        final byte[] payload = recordStream.readPayload();
        style2.setValues(ByteUtil.readInt(payload, 0), ByteUtil.readInt(payload, 4), ByteUtil.readInt(payload, 8), ByteUtil.readInt(payload, 12));
        int nextId;
        while ((nextId = recordStream.nextId()) != 162) {
            if (nextId != 163) {
                recordStream.skip(recordStream.payloadSize());
            }
            else {
                readCellBlock(style2, recordStream);
            }
        }
        // Moves past the single byte left after the closing id so the caller's next nextId()
        // starts at a fresh record; every block reader here ends the same way.
        recordStream.skip(1L);
    }
    
    /**
     * Reads a condition group. Byte 0 equal to 1 makes the group combine its conditions with and;
     * then each 174 record adds one condition, until id 173 closes the block.
     */
    public static void readBlockFlags(final ConditionGroup conditionGroup, final RecordStream recordStream) throws Exception {
        conditionGroup.setAnd(recordStream.readPayload()[0] == 1);
        int nextId;
        while ((nextId = recordStream.nextId()) != 173) {
            switch (nextId) {
                default: {
                    recordStream.skip(recordStream.payloadSize());
                    continue;
                }
                case 174: {
                    final byte[] payload = recordStream.readPayload();
                    // Byte 0 of the condition record picks the operand form and byte 1 is the
                    // operator code that BitUtils maps. The condition is added to the group before
                    // its value is set, so the group holds the same object that is filled next.
                    final byte b = payload[0];
                    final int n = payload[1] & 0xFF;
                    final ValueHolder3 polylineParams = new ValueHolder3();
                    conditionGroup.addCondition(polylineParams);
                    // type 6 carries a string operand, everything else a double
                    if (b == 6) {
                        polylineParams.setValue(BitUtils.toFilterOperator(n), 4, BinaryRecords.readUnicodeString(payload, 10));
                        continue;
                    }
                    // Operand kind 1 with an 8-byte double read from offset 2, right after the two
                    // header bytes.
                    polylineParams.setValue(BitUtils.toFilterOperator(n), 1, Double.valueOf(ByteUtil.readDouble(payload, 2)));
                    continue;
                }
            }
        }
        recordStream.skip(1L);
    }
    
    /**
     * Reads a filter-values block. Byte 0 equal to 1 sets the flag and the int at 4 picks the
     * calendar type; until id 166, each 167 record adds one string value and each 175 record adds
     * a TerminalNode date item.
     */
    public static void readColumnBlock(final ChildCollection childCollection, final RecordStream recordStream) throws Exception {
        final byte[] payload = recordStream.readPayload();
        childCollection.setFlag(payload[0] == 1);
        childCollection.calendarType = BitUtils.toCalendarType(ByteUtil.readInt(payload, 4));
        int nextId;
        while ((nextId = recordStream.nextId()) != 166) {
            if (nextId != 167) {
                if (nextId != 175) {
                    recordStream.skip(recordStream.payloadSize());
                }
                else {
                    // Field layout of the 175 record: shorts at 0 and 2, an int at 4, shorts at 8,
                    // 10 and 12, and the grouping int at 20; bytes 14 to 19 are not read.
                    final byte[] payload2 = recordStream.readPayload();
                    final TerminalNode terminalNode = new TerminalNode();
                    childCollection.add(terminalNode);
                    terminalNode.setFirst(ByteUtil.readShort(payload2, 0));
                    terminalNode.setSecond(ByteUtil.readShort(payload2, 2));
                    terminalNode.setThird(ByteUtil.readInt(payload2, 4));
                    terminalNode.setFourth(ByteUtil.readShort(payload2, 8));
                    terminalNode.setFifth(ByteUtil.readShort(payload2, 10));
                    terminalNode.setSixth(ByteUtil.readShort(payload2, 12));
                    terminalNode.setSeventh(BitUtils.toDateTimeGrouping(ByteUtil.readInt(payload2, 20)));
                }
            }
            else {
                childCollection.addValue(BinaryRecords.readUnicodeString(recordStream.readPayload(), 0));
            }
        }
        recordStream.skip(1L);
    }
    
    /**
     * Reads one column filter of an autofilter and attaches it to style2.columns. The int at 0 and
     * two flag bits of byte 4 are passed to every RecordOwner built here; the records up to id 164
     * decide which kind of child it gets.
     */
    public static void readCellBlock(final StyleTable2 style2, final RecordStream recordStream) throws Exception {
        final byte[] payload = recordStream.readPayload();
        final int int1 = ByteUtil.readInt(payload, 0);
        // Bit 0 of byte 4 set gives b and bit 1 clear gives b2; for example 0x03 gives b true and
        // b2 false, and 0x00 gives b false and b2 true.
        final boolean b = (int)(payload[4] & 0xFF & 0x1L) == 1;
        final boolean b2 = (int)(payload[4] & 0xFF & 0x2L) == 0x0;
        // Each recognized record below builds a new owner that replaces the previous one, so only
        // the last one built is added when 164 arrives.
        RecordOwner recordOwner = null;
        while (true) {
            switch (recordStream.nextId()) {
                default: {
                    recordStream.skip(recordStream.payloadSize());
                    continue;
                }
                // Kind 3: a filter-values list, filled by readColumnBlock from the following
                // records up to its own end id.
                case 165: {
                    recordOwner = new RecordOwner(style2.columns, int1, b, b2);
                    recordOwner.setKind(3);
                    final ChildCollection children = new ChildCollection();
                    recordOwner.setChildren(children);
                    readColumnBlock(children, recordStream);
                    continue;
                }
                // Kind 0: the index comes from the int at 0 and the flag from byte 4 equal to 1.
                case 168: {
                    final byte[] payload2 = recordStream.readPayload();
                    recordOwner = new RecordOwner(style2.columns, int1, b, b2);
                    recordOwner.setKind(0);
                    final ValueRecord valueRecord = new ValueRecord();
                    recordOwner.setChildren(valueRecord);
                    valueRecord.setFlag(payload2[4] == 1);
                    valueRecord.setIndex(ByteUtil.readInt(payload2, 0));
                    continue;
                }
                // Kind 2: the dynamic filter type is the int at 0, byte 4 says whether a second
                // bound is present, and two doubles follow at 5 and 13.
                case 171: {
                    final byte[] payload3 = recordStream.readPayload();
                    recordOwner = new RecordOwner(style2.columns, int1, b, b2);
                    recordOwner.setKind(2);
                    final Criterion criterion = new Criterion();
                    recordOwner.setChildren(criterion);
                    criterion.setType(BitUtils.toDynamicFilterType(ByteUtil.readInt(payload3, 0)));
                    final boolean b3 = payload3[4] == 1;
                    final double double1 = ByteUtil.readDouble(payload3, 5);
                    final double double2 = ByteUtil.readDouble(payload3, 13);
                    // The upper bound is set only when byte 4 is 1; the lower bound is always
                    // taken from offset 5.
                    if (b3) {
                        criterion.setUpperBound(Double.valueOf(double2));
                    }
                    criterion.setLowerBound(Double.valueOf(double1));
                    continue;
                }
                // Kind 4: the int at 0 is mapped to an icon set type as the start and the int at 4
                // is stored as the end.
                case 169: {
                    final byte[] payload4 = recordStream.readPayload();
                    final int int2 = ByteUtil.readInt(payload4, 0);
                    final int int3 = ByteUtil.readInt(payload4, 4);
                    recordOwner = new RecordOwner(style2.columns, int1, b, b2);
                    recordOwner.setKind(4);
                    final IndexRange indexRange = new IndexRange(recordOwner);
                    recordOwner.setChildren(indexRange);
                    indexRange.setStart(BitUtils.toIconSetType(int2));
                    indexRange.setEnd(int3);
                    continue;
                }
                // Kind 5: three flag bits in byte 0, then two doubles at offsets 1 and 9.
                case 170: {
                    final byte[] payload5 = recordStream.readPayload();
                    recordOwner = new RecordOwner(style2.columns, int1, b, b2);
                    recordOwner.setKind(5);
                    final boolean b4 = (int)(payload5[0] & 0xFF & 0x1L) != 0x0;
                    final boolean b5 = (int)(payload5[0] & 0xFF & 0x2L) != 0x0;
                    final boolean b6 = (int)(payload5[0] & 0xFF & 0x4L) != 0x0;
                    final double double3 = ByteUtil.readDouble(payload5, 1);
                    final double double4 = ByteUtil.readDouble(payload5, 9);
                    // The count defaults to 10 and is replaced by the first double, truncated
                    // toward zero, only when bit 2 of byte 0 is set; for example flags 0x04 with
                    // 5.7 give 5, while flags 0x03 keep 10.
                    int n = 10;
                    if (b6) {
                        n = (int)double3;
                    }
                    final CellState2 cellState2 = new CellState2(b4, b5, n);
                    recordOwner.setChildren(cellState2);
                    cellState2.setValue(Double.valueOf(double4));
                    continue;
                }
                // Kind 1: a condition group, parsed by readBlockFlags up to its own closing id.
                case 172: {
                    recordOwner = new RecordOwner(style2.columns, int1, b, b2);
                    recordOwner.setKind(1);
                    final ConditionGroup conditionGroup = new ConditionGroup();
                    recordOwner.setChildren(conditionGroup);
                    readBlockFlags(conditionGroup, recordStream);
                    continue;
                }
                // End of the column filter: the owner built last is registered, and an empty
                // filter with no recognized record adds nothing.
                case 164: {
                    recordStream.skip(1L);
                    if (recordOwner != null) {
                        style2.columns.addOwner(recordOwner);
                        return;
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * Decodes a color descriptor starting at array[n] into a CellColor; array2[0] becomes true
     * only when the type is unknown. The type is byte n shifted right by one, so 0x05 gives 2.
     * Type 0 gives an automatic color.
     */
    public CellColor readRkValue(final byte[] array, final int n, final boolean[] array2) {
        array2[0] = false;
        final CellColor cellColor = new CellColor(false);
        final int n2 = (array[n] & 0xFF) >> 1;
        if (n2 != 0) {
            if (n2 != 1) {
                if (n2 == 2) {
                    final int n4 = n + 4;
                    // Type 2 packs bytes n+4, n+5 and n+6 into one RGB int; bytes 0x12, 0x34 and
                    // 0x56 give 0x123456.
                    cellColor.setColorInfo(2, ((array[n4] & 0xFF) << 16) + ((array[n4 + 1] & 0xFF) << 8) + (array[n4 + 2] & 0xFF));
                    return cellColor;
                }
                if (n2 == 3) {
                    cellColor.setColorInfo(4, array[n + 1] & 0xFF);
                    // Type 3 stores the byte at n+1 as the value and scales the short at n+2 by
                    // 32767, so 16384 gives about 0.5.
                    cellColor.setTransparency(ByteUtil.readShort(array, n + 2) / 32767.0);
                    return cellColor;
                }
                // Any type above 3 raises the out flag and falls through to the automatic color
                // below.
                array2[0] = true;
            }
            else {
                final int n5 = n + 1;
                // Type 1 is an index color only when the byte at n+1 is below 64; larger values
                // fall through to automatic.
                if ((array[n5] & 0xFF) < 64) {
                    cellColor.setColorInfo(3, array[n5] & 0xFF);
                    return cellColor;
                }
            }
        }
        cellColor.setAutomaticFlag(true);
        return cellColor;
    }
    
    /**
     * Fills the cell at row n2 whose column is the int at array[n]. The next int keeps only its
     * low 24 bits as the style id, so bytes holding 0x01000005 give style id 5, which
     * sharedStrings maps to the style index stored on the cell. The cell is created when missing
     * and returned, so readSheetData can set its value.
     */
    public final Cell readCellFormat(final byte[] array, final int n, final int n2) {
        final int int1 = ByteUtil.readInt(array, n);
        final int a = this.sharedStrings.getStyleIndex(ByteUtil.readInt(array, n + 4) & 0xFFFFFF);
        final Cell withFlags = this.styles.ensureCell(n2, int1, false);
        withFlags.setStyleIndex(a);
        return withFlags;
    }
    
    /**
     * Handles cell records that carry no column: the cell is the one right of the given cell in
     * the same row, so column 4 leads to column 5. The style id is the int at n, masked to 24
     * bits. The given cell must come from an earlier cell record in this block.
     */
    public final Cell readFormulaRef(final byte[] array, final int n, final Cell cell) {
        final int a = this.sharedStrings.getStyleIndex(ByteUtil.readInt(array, n) & 0xFFFFFF);
        final Cell withFlags = this.styles.ensureCell(cell.getRow(), cell.getColumn() + 1, false);
        withFlags.setStyleIndex(a);
        return withFlags;
    }
    
    /**
     * Reads a block into book.slicerCaches: current and shown are shorts at 0 and 2, and a
     * rectangle list follows at 4. Nested records then build entries (502) and their items (504)
     * until id 501 ends the block.
     */
    public void readRecordStream() throws Exception {
        this.buffer = this.stream.readPayload();
        final ChartGroupList recordSettings = this.book.slicerCaches;
        recordSettings.current = ByteUtil.readShort(this.buffer, 0);
        recordSettings.shown = ByteUtil.readShort(this.buffer, 2);
        recordSettings.ranges = BinaryRecords.readRectList(this.buffer, 4);
    // Each 503 record jumps back here and resets the current entry to null, so a 504 record needs
    // a 502 earlier in the same group.
    nextEntry:
        while (true) {
            ExternalNameEntry externalNameEntry = null;
            while (true) {
                this.recordType = this.stream.nextId();
                switch (this.recordType) {
                    default: {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                    case 501: {
                        this.stream.skip(1L);
                        return;
                    }
                    case 504: {
                        this.buffer = this.stream.readPayload();
                        final SlicerItem externalRef = new SlicerItem();
                        // The item is added to the entry opened by the last 502 record; row,
                        // column, flags and value sit at offsets 0, 4, 16 and 18.
                        externalNameEntry.getInputCells().add(externalRef);
                        externalRef.row = ByteUtil.readInt(this.buffer, 0);
                        externalRef.column = ByteUtil.readInt(this.buffer, 4);
                        externalRef.flags = ByteUtil.readShort(this.buffer, 16);
                        externalRef.value = BinaryRecords.readUnicodeString(this.buffer, 18);
                        continue;
                    }
                    case 503: {
                        this.stream.skip(1L);
                        continue nextEntry;
                    }
                    case 502: {
                        this.buffer = this.stream.readPayload();
                        externalNameEntry = new ExternalNameEntry();
                        recordSettings.add(externalNameEntry);
                        // The entry is added to the list before its fields are read. Bytes 2 and 6
                        // equal to 1 set locked and hidden, and the name starts at offset 10.
                        externalNameEntry.locked = (this.buffer[2] == 1);
                        externalNameEntry.hidden = (this.buffer[6] == 1);
                        final String unicodeString = BinaryRecords.readUnicodeString(this.buffer, 10);
                        externalNameEntry.name = unicodeString;
                        // each string is stored as a 4-byte length followed by UTF-16 characters
                        final int n2 = 10 + (((unicodeString == null) ? 0 : unicodeString.length() * 2) + 4);
                        externalNameEntry.comment = BinaryRecords.readUnicodeString(this.buffer, n2);
                        final int n3 = n2 + (((externalNameEntry.getComment() == null) ? 0 : externalNameEntry.getComment().length() * 2) + 4);
                        externalNameEntry.user = BinaryRecords.readUnicodeString(this.buffer, n3);
                        if (externalNameEntry.getUser() == null) {
                            continue;
                        }
                        externalNameEntry.getUser().length();
                        continue;
                    }
                }
            }
        }
    }
    
    public final void applyBorderStyle(final int n, final DataValidation dataValidation) {
        // The low nibble picks the mode 0 to 7; values 8 to 15 leave the mode as it is.
        switch (this.buffer[n] & 0xFF & 0xF) {
            case 0: {
                dataValidation.setMode(0);
                break;
            }
            case 1: {
                dataValidation.setMode(1);
                break;
            }
            case 2: {
                dataValidation.setMode(2);
                break;
            }
            case 3: {
                dataValidation.setMode(3);
                break;
            }
            case 4: {
                dataValidation.setMode(4);
                break;
            }
            case 5: {
                dataValidation.setMode(5);
                break;
            }
            case 6: {
                dataValidation.setMode(6);
                break;
            }
            case 7: {
                dataValidation.setMode(7);
                break;
            }
            default: {
                break;
            }
        }
        // Bits 4 to 6 pick the operator: 0 gives 1, 16 gives 2, 32 gives 0, and any other value
        // leaves it unchanged.
        switch (this.buffer[n] & 0xFF & 0x70) {
            case 0: {
                dataValidation.setOperator(1);
                break;
            }
            case 16: {
                dataValidation.setOperator(2);
                break;
            }
            case 32: {
                dataValidation.setOperator(0);
                break;
            }
        }
        if ((int)(this.buffer[n + 1] & 0xFF & 0x1L) != 0x0) {
            dataValidation.setShowError(true);
        }
        else {
            dataValidation.setShowError(false);
        }
        if ((int)(this.buffer[n + 1] & 0xFF & 0x2L) == 0x0) {
            dataValidation.setEmulateFlag(true);
        }
        else {
            dataValidation.setEmulateFlag(false);
        }
        // The rank code is 8 bits wide: the low 2 bits of byte n+2 are the high bits and the top 6
        // bits of byte n+1 the low bits. For example byte n+1 of 0x08 and byte n+2 of 0 give 2, so
        // rank 2. Codes 4 to 10 keep the current rank, and 0, 3 and codes above 10 reset it to 0.
        switch (((this.buffer[n + 2] & 0xFF & 0x3) << 6) + ((this.buffer[n + 1] & 0xFF & 0xFC) >> 2)) {
            case 1: {
                dataValidation.setRank(1);
                break;
            }
            case 2: {
                dataValidation.setRank(2);
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10: {
                break;
            }
            default: {
                dataValidation.setRank(0);
                break;
            }
        }
        if ((int)(this.buffer[n + 2] & 0xFF & 0x4L) == 0x0) {
            dataValidation.setAllowBlank(false);
        }
        else {
            dataValidation.setAllowBlank(true);
        }
        if ((int)(this.buffer[n + 2] & 0xFF & 0x8L) == 0x0) {
            dataValidation.setShowInput(false);
        }
        else {
            dataValidation.setShowInput(true);
        }
        // The high nibble of byte n+2 picks the validation type; values 128 and above match no
        // case and leave the type unchanged.
        switch (this.buffer[n + 2] & 0xFF & 0xF0) {
            case 0: {
                dataValidation.setValidationType(0);
                break;
            }
            case 16: {
                dataValidation.setValidationType(7);
                break;
            }
            case 32: {
                dataValidation.setValidationType(1);
                break;
            }
            case 48: {
                dataValidation.setValidationType(8);
                break;
            }
            case 64: {
                dataValidation.setValidationType(2);
                break;
            }
            case 80: {
                dataValidation.setValidationType(4);
                break;
            }
            case 96: {
                dataValidation.setValidationType(3);
                break;
            }
            case 112: {
                dataValidation.setValidationType(5);
                break;
            }
        }
    }
    
    /**
     * Reads a selection record: the int at 0 goes to the constructor, then the active row, active
     * column and active cell index at 4, 8 and 12, and the rectangle list at 16. The record is
     * appended to list.
     */
    public final void readTableRecord(final TableRecordList list) {
        final byte[] payload = this.buffer = this.stream.readPayload();
        final TableRecord tableRecord = new TableRecord(ByteUtil.readInt(payload, 0));
        tableRecord.setActiveRow(ByteUtil.readInt(this.buffer, 4));
        tableRecord.setActiveColumn(ByteUtil.readInt(this.buffer, 8));
        tableRecord.setActiveCellIndex(ByteUtil.readInt(this.buffer, 12));
        tableRecord.setRanges(BinaryRecords.readRectList(this.buffer, 16));
        ListUtils.addAndIndex(list, tableRecord);
    }
    
    /**
     * Reads a block of 396 range records into list until id 393. The int at 0 of the opening
     * payload is read but not used.
     */
    public final void readRowRecords(final TableRangeList list) {
        this.buffer = this.stream.readPayload();
        ByteUtil.readInt(this.buffer, 0);
        int nextId;
        while ((nextId = this.recordType = this.stream.nextId()) != 393) {
            switch (nextId) {
                default: {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
                case 396: {
                    this.readRangeRecord(false, null, list);
                    continue;
                }
            }
        }
        this.stream.skip(1L);
    }
    
    /**
     * Bits 0 to 2 of byte 0 set hidden, selected and locked. Zoomed needs both bits 3 and 4, so
     * 0x18 gives true and 0x08 alone gives false.
     */
    public void readSheetFlags(final DialogSheet dialogSheet) {
        this.buffer = this.stream.readPayload();
        dialogSheet.setHidden((int)(this.buffer[0] & 0xFF & 0x1L) != 0x0);
        dialogSheet.setSelected((int)(this.buffer[0] & 0xFF & 0x2L) != 0x0);
        dialogSheet.setLocked((int)(this.buffer[0] & 0xFF & 0x4L) != 0x0);
        dialogSheet.setZoomed((this.buffer[0] & 0xFF & 0x18) == 0x18);
    }
    
    /**
     * Reads a page-setup record whose flags are in byte 32. With bit 2 clear, it also sets the
     * first row, the size fields, the resolutions and possibly the orientation; the fields after
     * that are read no matter what bit 2 holds. When elementState is given, the trailing string
     * goes to that element instead of the sheet.
     */
    public void readSheetRecord(final DialogSheet dialogSheet, final ElementState elementState) throws Exception {
        this.buffer = this.stream.readPayload();
        if ((int)(this.buffer[32] & 0xFF & 0x4L) == 0x0) {
            dialogSheet.setFirstRow(ByteUtil.readInt(this.buffer, 0));
            // compatFlag comes from an earlier sheet-properties record. When it is true the spans
            // at 24 and 28 are used; otherwise the int at 4 is clamped to 10 through 400, so 5
            // becomes 10 and 550 becomes 400.
            if (this.compatFlag) {
                dialogSheet.setRowSpan(ByteUtil.readInt(this.buffer, 24));
                dialogSheet.setColumnSpan(ByteUtil.readInt(this.buffer, 28));
            }
            else {
                int int1;
                if ((int1 = ByteUtil.readInt(this.buffer, 4)) < 10) {
                    int1 = 10;
                }
                else if (int1 > 400) {
                    int1 = 400;
                }
                dialogSheet.setRowHeightLimit(int1);
            }
            dialogSheet.setResolution(ByteUtil.readInt(this.buffer, 8));
            dialogSheet.setVerticalResolution(ByteUtil.readInt(this.buffer, 12));
            // The orientation is set only when bit 6 of byte 32 is clear; it is then 1 when bit 1
            // is clear and 0 when it is set.
            if ((int)(this.buffer[32] & 0xFF & 0x40L) == 0x0) {
                dialogSheet.setPageOrientation(((int)(this.buffer[32] & 0xFF & 0x2L) == 0x0) ? 1 : 0);
            }
        }
        // Bit 7 of byte 32 brings in the page count from offset 20 and clears printable.
        if ((int)(this.buffer[32] & 0xFF & 0x80L) != 0x0) {
            dialogSheet.setPageCount(ByteUtil.readInt(this.buffer, 20));
            dialogSheet.setPrintable(false);
        }
        dialogSheet.setTabSelected(((int)(this.buffer[32] & 0xFF & 0x1L) != 0x0) ? 1 : 0);
        dialogSheet.setProtected((int)(this.buffer[32] & 0xFF & 0x8L) != 0x0);
        dialogSheet.setHasFill((int)(this.buffer[32] & 0xFF & 0x10L) != 0x0);
        if ((int)(this.buffer[32] & 0xFF & 0x20L) != 0x0) {
            dialogSheet.setPrintOrder(0);
        }
        // Bit 0 of byte 33 is checked after bit 5 of byte 32, so when both are set the print order
        // ends as 2.
        if ((int)(this.buffer[33] & 0xFF & 0x1L) != 0x0) {
            dialogSheet.setPrintOrder(2);
        }
        // Bits 1 and 2 of byte 33 map 0 to 2, 1 to 0, 2 to 1 and 3 to 3.
        switch ((this.buffer[33] & 0xFF & 0x6) >> 1) {
            case 0: {
                dialogSheet.setOrientation(2);
                break;
            }
            case 1: {
                dialogSheet.setOrientation(0);
                break;
            }
            case 2: {
                dialogSheet.setOrientation(1);
                break;
            }
            case 3: {
                dialogSheet.setOrientation(3);
                break;
            }
        }
        // The string starts at offset 34; readStringAt moves the offset in the one-element array
        // forward past what it read.
        final int[] array = { 34 };
        final String stringAt = BinaryRecords.readStringAt(this.buffer, array);
        final int n = array[0];
        if (elementState == null) {
            this.sheet.printerSettingsRelId = stringAt;
        }
        else {
            elementState.printerSettingsRelId = stringAt;
        }
    }
    
    /**
     * Reads pane values into the given record: two doubles truncated to int, the ints at 16 and
     * 20, and a scale cast to a byte, so an int of 300 keeps only its low 8 bits and becomes 44.
     * Bits 0 and 1 of byte 28 always set frozen and clear split on book, even when the record
     * belongs to an element.
     */
    public final void readPageSetup(final PageSetupRecord pageSetupRecord) {
        this.buffer = this.stream.readPayload();
        pageSetupRecord.setLeft((int)ByteUtil.readDouble(this.buffer, 0));
        pageSetupRecord.setRight((int)ByteUtil.readDouble(this.buffer, 8));
        pageSetupRecord.setHeight(ByteUtil.readInt(this.buffer, 16));
        pageSetupRecord.setWidth(ByteUtil.readInt(this.buffer, 20));
        pageSetupRecord.setScale((byte)ByteUtil.readInt(this.buffer, 24));
        this.book.setFrozen((int)(this.buffer[28] & 0xFF & 0x1L) != 0x0);
        if ((int)(this.buffer[28] & 0xFF & 0x2L) != 0x0) {
            this.book.setSplit(false);
        }
    }
    
    /**
     * Reads a block of 396 range records into list as breaks until id 395; it differs from
     * readRowRecords only in the target list and the closing id.
     */
    public final void readColumnBreaks(final ColumnBreakList list) {
        this.buffer = this.stream.readPayload();
        ByteUtil.readInt(this.buffer, 0);
        int nextId;
        while ((nextId = this.recordType = this.stream.nextId()) != 395) {
            switch (nextId) {
                default: {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
                case 396: {
                    this.readRangeRecord(true, list, null);
                    continue;
                }
            }
        }
        this.stream.skip(1L);
    }
    
    /**
     * Builds an icon set for condition from the int at 0 and byte 4. It is attached to the
     * condition before its children are read, then each 471 record adds one value object until id
     * 466.
     */
    public final void readIconSet(final FormatCondition condition) {
        final StepSequence iconSet = new StepSequence(condition);
        iconSet.setIconSetType(BitUtils.toIconSetType(ByteUtil.readInt(this.buffer = this.stream.readPayload(), 0)));
        // Bit 1 of byte 4 clear means enabled; bit 2 set raises dirty and bit 2 clear leaves dirty
        // untouched.
        if ((this.buffer[4] & 0xFF & 0x2) == 0x0) {
            iconSet.setEnabled(true);
        }
        else {
            iconSet.setEnabled(false);
        }
        if ((this.buffer[4] & 0xFF & 0x4) != 0x0) {
            iconSet.dirty = true;
        }
        condition.setIconSet(iconSet);
        int nextId;
        while ((nextId = this.recordType = this.stream.nextId()) != 466) {
            if (nextId != 471) {
                this.recordPos = this.stream.payloadSize();
                this.stream.skip(this.recordPos);
                continue;
            }
            final CellValue2 valueObject = this.readValueObject(condition);
            iconSet.getValueObjects().add(valueObject);
        }
        this.stream.skip(1L);
    }
    
    /**
     * Entry point for one sheet. It sets the sheet-level fields used by every instance reader,
     * then dispatches records until id 130.
     */
    public void read(final ParseContext2 sheet, final RecordStream stream) throws Exception {
        final RecordReader recordReader = this.context.recordReader;
        // The record reader held by the context, when there is one, is pointed at this stream too,
        // so formulas read later use the same source.
        if (recordReader != null) {
            recordReader.input = stream;
        }
        this.sheet = sheet;
        // book and styles have to be set before the loop, because every case below reaches the
        // model through them.
        this.styles = (this.book = sheet.sheet).getWorksheetCells();
        this.stream = stream;
        while (true) {
            switch (this.recordType = this.stream.nextId()) {
                case 60: {
                    this.readColumnInfo();
                    continue;
                }
                case 130: {
                    this.stream.skip(1L);
                    return;
                }
                case 133: {
                    this.readSheetViews();
                    continue;
                }
                case 145: {
                    this.readSheetData();
                    continue;
                }
                case 147: {
                    this.readSheetProperties();
                    continue;
                }
                case 161: {
                    this.readAutoFilter();
                    continue;
                }
                case 177: {
                    this.readMergeCells();
                    continue;
                }
                case 392: {
                    this.readRowRecords(this.styles.getTableRanges());
                    continue;
                }
                case 394: {
                    this.readColumnBreaks(this.styles.getRowBreaks());
                    continue;
                }
                case 422: {
                    this.readRecordsBlock();
                    continue;
                }
                case 461: {
                    this.readConditionalFormatting();
                    continue;
                }
                case 476: {
                    this.readMarginValues(this.book.getPageSetup());
                    continue;
                }
                case 477: {
                    this.readSheetFlags(this.book.getPageSetup());
                    continue;
                }
                case 478: {
                    this.readSheetRecord(this.book.getPageSetup(), null);
                    continue;
                }
                case 479: {
                    this.readHeaderFooterText(this.book.getPageSetup());
                    continue;
                }
                case 485: {
                    this.readSheetFormatInfo();
                    continue;
                }
                case 494: {
                    this.readHyperlink();
                    continue;
                }
                case 500: {
                    this.readRecordStream();
                    continue;
                }
                case 535: {
                    this.readSheetProtection();
                    continue;
                }
                case 536: {
                    this.readProtectedRange();
                    continue;
                }
                case 550: {
                    // The relationship ids below are stored as strings only; readers of later
                    // parts resolve them.
                    sheet.drawingRelId = BinaryRecords.readUnicodeString(this.buffer = this.stream.readPayload(), 0);
                    continue;
                }
                case 551: {
                    sheet.legacyDrawingRelId = BinaryRecords.readUnicodeString(this.buffer = this.stream.readPayload(), 0);
                    continue;
                }
                case 552: {
                    sheet.legacyDrawingHfRelId = BinaryRecords.readUnicodeString(this.buffer = this.stream.readPayload(), 0);
                    continue;
                }
                case 562: {
                    sheet.backgroundRelId = BinaryRecords.readUnicodeString(this.buffer = this.stream.readPayload(), 0);
                    continue;
                }
                case 573: {
                    this.readDataValidations();
                    continue;
                }
                case 639: {
                    this.readOleObject();
                    continue;
                }
                case 644: {
                    this.readActiveX();
                    continue;
                }
                case 1041: {
                    this.readSparklineGroup();
                    continue;
                }
                case 1054: {
                    this.readDataValidations14();
                    continue;
                }
                case 1135: {
                    this.readConditionalFormattings14();
                    continue;
                }
                default: {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
            }
        }
    }
    
    /**
     * Reads a 396 range record. The int at 0 is the index, and the ints at 4 and 8 are swapped if
     * needed so the smaller comes first: 9 and 3 become 3 and 9. b picks which list receives it,
     * and the other list argument is not touched.
     */
    public final void readRangeRecord(final boolean b, final ColumnBreakList list, final TableRangeList list2) {
        this.buffer = this.stream.readPayload();
        final int int1 = ByteUtil.readInt(this.buffer, 0);
        int int2 = ByteUtil.readInt(this.buffer, 4);
        int int3 = ByteUtil.readInt(this.buffer, 8);
        if (int3 < int2) {
            final int n = int3;
            int3 = int2;
            int2 = n;
        }
        if (b) {
            list.addBreak(int2, int3, int1);
        }
        else {
            // The two list methods take their arguments in different orders: addBreak(start, end,
            // index) and addRange(index, start, end).
            list2.addRange(int1, int2, int3);
        }
    }
    
    /**
     * Reads a block of element records. A 423 record opens an element and adds it to book; the
     * records that follow are sent into that element's parts by the same readers used for the
     * sheet, until 424 closes the element and 425 ends the block. The nested records must come
     * after a 423, since the element starts out null.
     */
    public void readRecordsBlock() throws Exception {
        // The opening record of the block has no payload to read, so only its one remaining byte
        // is skipped.
        this.stream.skip(1L);
    nextView:
        while (true) {
            ElementState elementState = null;
            while (true) {
                this.recordType = this.stream.nextId();
                switch (this.recordType) {
                    default: {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                    case 152: {
                        this.readTableRecord(elementState.getPen());
                        continue;
                    }
                    case 151: {
                        this.readPageSetup(elementState.getBrush());
                        continue;
                    }
                    case 392: {
                        this.readRowRecords(elementState.getFillStyle());
                        continue;
                    }
                    case 394: {
                        this.readColumnBreaks(elementState.getShadow());
                        continue;
                    }
                    case 476: {
                        this.readMarginValues(elementState.getGeometry());
                        continue;
                    }
                    case 477: {
                        this.readSheetFlags(elementState.getGeometry());
                        continue;
                    }
                    case 478: {
                        this.readSheetRecord(elementState.getGeometry(), elementState);
                        continue;
                    }
                    case 479: {
                        this.readHeaderFooterText(elementState.getGeometry());
                        continue;
                    }
                    case 423: {
                        elementState = new ElementState(this.book);
                        this.book.getElements().add(elementState);
                        this.buffer = this.stream.readPayload();
                        final byte[] array = new byte[16];
                        // The first 16 bytes are copied into a Guid16, then depth, size and limit
                        // come from the ints at 16, 20 and 24.
                        System.arraycopy(this.buffer, 0, array, 0, 16);
                        elementState.gradient = new Guid16(array);
                        elementState.depth = ByteUtil.readInt(this.buffer, 16);
                        elementState.setSize(ByteUtil.readInt(this.buffer, 20));
                        elementState.setLimit(ByteUtil.readInt(this.buffer, 24));
                        // The flag word at 28 spreads single bits over element and geometry
                        // setters; bits 15, 16, 20, 30 and 31 are not read.
                        final int int1 = ByteUtil.readInt(this.buffer, 28);
                        elementState.setFlag8((int1 & 0x1) != 0x0);
                        elementState.setRFlag1((int1 & 0x2) != 0x0);
                        elementState.setRFlag2((int1 & 0x4) != 0x0);
                        elementState.setRFlag4((int1 & 0x8) != 0x0);
                        elementState.setRFlag80((int1 & 0x10) != 0x0);
                        elementState.setRFlag10((int1 & 0x20) != 0x0);
                        elementState.getGeometry().setHidden((int1 & 0x40) != 0x0);
                        elementState.getGeometry().setSelected((int1 & 0x80) != 0x0);
                        elementState.getGeometry().setLocked((int1 & 0x100) != 0x0);
                        elementState.getGeometry().setZoomed((int1 & 0x200) != 0x0);
                        elementState.getGeometry().setRFlag100((int1 & 0x400) != 0x0);
                        elementState.setFlag200((int1 & 0x800) != 0x0);
                        elementState.setFlag400((int1 & 0x1000) != 0x0);
                        elementState.setFlag80((int1 & 0x2000) != 0x0);
                        elementState.setFlag20((int1 & 0x4000) != 0x0);
                        elementState.setFlag1000((int1 & 0x20000) != 0x0);
                        elementState.setFlag800((int1 & 0x40000) != 0x0);
                        elementState.setFlag1((int1 & 0x80000) != 0x0);
                        elementState.setFlag2((int1 & 0x200000) != 0x0);
                        // Bits 22 and 23 pick the wrap mode: 0x400000 gives 1 and 0x800000 gives
                        // 2. When both are set (0xC00000), no case matches and the mode keeps its
                        // value.
                        switch (int1 & 0xC00000) {
                            case 0: {
                                elementState.setWrapMode(0);
                                break;
                            }
                            case 4194304: {
                                elementState.setWrapMode(1);
                                break;
                            }
                            case 8388608: {
                                elementState.setWrapMode(2);
                                break;
                            }
                        }
                        elementState.setFlag100((int1 & 0x2000000) != 0x0);
                        // Bits 26 and 27 pick the selector the same way, and 0xC000000 leaves it
                        // unchanged.
                        switch (int1 & 0xC000000) {
                            case 0: {
                                elementState.setSelector(0);
                                break;
                            }
                            case 67108864: {
                                elementState.setSelector(1);
                                break;
                            }
                            case 134217728: {
                                elementState.setSelector(2);
                                break;
                            }
                        }
                        elementState.setVisible((int1 & 0x20000000) != 0x0);
                        // Only the first row and first column of the rectangle at 32 are kept, as
                        // alignment and spacing.
                        final CellRange2 rect = BinaryRecords.readRect(this.buffer, 32);
                        elementState.setAlignment(rect.firstRow);
                        elementState.setSpacing(rect.firstColumn);
                        continue;
                    }
                    case 424: {
                        this.stream.skip(1L);
                        continue nextView;
                    }
                    case 425: {
                        this.stream.skip(1L);
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Six consecutive doubles, 8 bytes each from offset 0, give the left, right, top, bottom,
     * header and footer margins.
     */
    public void readMarginValues(final DialogSheet dialogSheet) {
        this.buffer = this.stream.readPayload();
        dialogSheet.setLeftMargin(ByteUtil.readDouble(this.buffer, 0));
        dialogSheet.setRightMargin(ByteUtil.readDouble(this.buffer, 8));
        dialogSheet.setTopMargin(ByteUtil.readDouble(this.buffer, 16));
        dialogSheet.setBottomMargin(ByteUtil.readDouble(this.buffer, 24));
        dialogSheet.setHeaderMargin(ByteUtil.readDouble(this.buffer, 32));
        dialogSheet.setFooterMargin(ByteUtil.readDouble(this.buffer, 40));
    }
    
    /**
     * Variant of readIconSet for the extended block: the type is the int at 4, the flags are in
     * byte 8, and the children are 1050 value objects and 1112 icon records, until id 1155.
     */
    public final void readIconSet14(final FormatCondition condition) throws Exception {
        final StepSequence iconSet = new StepSequence(condition);
        iconSet.setIconSetType(BitUtils.toIconSetType(ByteUtil.readInt(this.buffer = this.stream.readPayload(), 4)));
        final int iconOnly = this.buffer[8] & 0xFF & 0x2;
        int iconIndex = 0;
        if (iconOnly == 0) {
            iconSet.setEnabled(true);
        }
        else {
            iconSet.setEnabled(false);
        }
        if ((this.buffer[8] & 0xFF & 0x4) != 0x0) {
            iconSet.dirty = true;
        }
        condition.setIconSet(iconSet);
        while (true) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            if (nextId != 1050) {
                if (nextId != 1112) {
                    if (nextId != 1155) {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                    this.stream.skip(1L);
                    return;
                }
                final int type = ByteUtil.readInt(this.buffer = this.stream.readPayload(), 4);
                // Icon records fill the existing icon entries in order, so the n-th 1112 record
                // updates entry n; the icon list must already hold at least as many entries as
                // there are records.
                final IconEntry icon = iconSet.getIcons().get(iconIndex);
                icon.setIconSetType(BitUtils.toIconSetType(type));
                icon.setIndex(ByteUtil.readInt(this.buffer, 8));
                iconIndex++;
                continue;
            }
            final CellValue2 valueObject = this.readValueObject14(condition);
            iconSet.getValueObjects().add(valueObject);
        }
    }
    
    /**
     * Reads a 471 value-object record into a new CellValue2: the type int at 0 and the double at
     * 4. The greater-or-equal flag is set only when byte 12 is 1, and then it is taken from byte
     * 16 equal to 1.
     */
    public final CellValue2 readValueObject(final FormatCondition condition) {
        final CellValue2 valueObject = new CellValue2(condition);
        valueObject.setType(BitUtils.toValueObjectType(ByteUtil.readInt(this.buffer = this.stream.readPayload(), 0)));
        valueObject.setValue(ByteUtil.readDouble(this.buffer, 4));
        if (this.buffer[12] == 1) {
            if (this.buffer[16] == 1) {
                valueObject.setGreaterOrEqual(true);
            }
            else {
                valueObject.setGreaterOrEqual(false);
            }
        }
        // A positive int at 20 means a formula follows; all bytes from 24 to the end are copied,
        // so a 40-byte payload gives a 16-byte formula.
        if (ByteUtil.readInt(this.buffer, 20) > 0) {
            final int length = this.buffer.length - 24;
            final byte[] formula = new byte[length];
            System.arraycopy(this.buffer, 24, formula, 0, length);
            valueObject.setFormula(formula);
        }
        return valueObject;
    }
    
    /**
     * Reads up to count merged-area records, where count is the int at 0, and adds each rectangle
     * to the sheet's merged cells. Record 178 stops the loop and is consumed. When exactly count
     * rectangles arrive, the loop ends before any closing record, and read() skips it on its next
     * pass.
     */
    public void readMergeCells() {
        final int count = ByteUtil.readInt(this.buffer = this.stream.readPayload(), 0);
        final MergedCells mergedCells = this.book.getWorksheetCells().mergedCells;
        for (int i = 0; i < count; i++) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            if (nextId != 176) {
                if (nextId == 178) {
                    this.stream.skip(1L);
                }
                else {
                    // step back so the caller sees this record again
                    this.stream.skip(-2L);
                }
                return;
            }
            mergedCells.add(BinaryRecords.readRect(this.buffer = this.stream.readPayload(), 0));
        }
    }
    
    /**
     * Reads six header and footer strings one after another, starting at offset 2 after the flag
     * byte: odd header, odd footer, even header, even footer, first header and first footer. Each
     * non-empty string is split by TokenParser, and every non-null part is stored under its index,
     * so a null or empty string leaves that section as it was.
     */
    public final void readHeaderFooterText(final DialogSheet dialogSheet) throws Exception {
        final byte[] payload = this.buffer = this.stream.readPayload();
        int index = 0;
        dialogSheet.setHeaderFooterFlags(payload[0]);
        final int[] offset = { 2 };
        final String oddHeader = BinaryRecords.readStringAt(this.buffer, offset);
        final int afterOddHeader = offset[0];
        if (oddHeader != null && !"".equals(oddHeader)) {
            final String[] parts = TokenParser.split(oddHeader);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    dialogSheet.setOddHeader(i, parts[i]);
                }
            }
        }
        // readStringAt has already moved offset[0] past the previous string, so putting back the
        // saved end value keeps the same position.
        offset[0] = afterOddHeader;
        final String oddFooter = BinaryRecords.readStringAt(this.buffer, offset);
        final int afterOddFooter = offset[0];
        if (oddFooter != null && !"".equals(oddFooter)) {
            final String[] parts = TokenParser.split(oddFooter);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    dialogSheet.setOddFooter(i, parts[i]);
                }
            }
        }
        offset[0] = afterOddFooter;
        final String evenHeader = BinaryRecords.readStringAt(this.buffer, offset);
        final int afterEvenHeader = offset[0];
        if (evenHeader != null && !"".equals(evenHeader)) {
            final String[] parts = TokenParser.split(evenHeader);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    dialogSheet.setEvenHeader(i, parts[i]);
                }
            }
        }
        offset[0] = afterEvenHeader;
        final String evenFooter = BinaryRecords.readStringAt(this.buffer, offset);
        final int afterEvenFooter = offset[0];
        if (evenFooter != null && !"".equals(evenFooter)) {
            final String[] parts = TokenParser.split(evenFooter);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    dialogSheet.setEvenFooter(i, parts[i]);
                }
            }
        }
        offset[0] = afterEvenFooter;
        final String firstHeader = BinaryRecords.readStringAt(this.buffer, offset);
        final int afterFirstHeader = offset[0];
        if (firstHeader != null && !"".equals(firstHeader)) {
            final String[] parts = TokenParser.split(firstHeader);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    dialogSheet.setFirstHeader(i, parts[i]);
                }
            }
        }
        offset[0] = afterFirstHeader;
        final String firstFooter = BinaryRecords.readStringAt(this.buffer, offset);
        final int afterFirstFooter = offset[0];
        if (firstFooter != null && !"".equals(firstFooter)) {
            final String[] parts = TokenParser.split(firstFooter);
            for (; index < parts.length; index++) {
                if (parts[index] != null) {
                    dialogSheet.setFirstFooter(index, parts[index]);
                }
            }
        }
    }
    
    /**
     * Extended value object: FormulaBlockReader first reads the formula block at the front and
     * returns where the fixed fields start. With start 10, the type is at 10, the value at 14, the
     * flag byte at 22, the greater-or-equal byte at 26 and the formula length at 30.
     */
    public final CellValue2 readValueObject14(final FormatCondition condition) throws Exception {
        final CellValue2 valueObject = new CellValue2(condition);
        this.buffer = this.stream.readPayload();
        final FormulaBlockReader reader = new FormulaBlockReader();
        final int start = reader.read(this.buffer, 0);
        valueObject.setType(BitUtils.toValueObjectType(ByteUtil.readInt(this.buffer, start + 0)));
        final int valueOffset = start + 4;
        valueObject.setValue(ByteUtil.readDouble(this.buffer, valueOffset));
        int offset = valueOffset + 8;
        if (this.buffer[offset] == 1) {
            if (this.buffer[offset + 4] == 1) {
                valueObject.setGreaterOrEqual(true);
            }
            else {
                valueObject.setGreaterOrEqual(false);
            }
        }
        offset += 8;
        // The formula comes from the block the reader already parsed, not from the bytes after the
        // length.
        if (ByteUtil.readInt(this.buffer, offset) > 0) {
            valueObject.setFormula(reader.formulas[0]);
        }
        return valueObject;
    }
    
    /**
     * Reads one sparkline group. The group is added to book before it is filled, with the default
     * of 0 for blanks and type 1; the records that follow add sparklines until id 1059.
     */
    public final void readSparklineGroup() throws Exception {
        this.buffer = this.stream.readPayload();
        final ChartSettings group = new ChartSettings(this.book.getSparklineGroups());
        this.book.getSparklineGroups().add(group);
        group.setDisplayBlanksAs(0);
        group.setType(1);
        final FormulaBlockReader reader = new FormulaBlockReader();
        final int start = reader.read(this.buffer, 0);
        final short flags = (short) (group.flags = ByteUtil.readShort(this.buffer, start));
        int offset = start + 2;
        // Bit 0 of the flags short says the group carries a formula, taken from the first formula
        // of the leading block when there is one.
        if ((flags & 0x1) != 0x0) {
            final byte[][] formulas = reader.formulas;
            if (formulas != null && formulas.length > 0) {
                group.formulaData = formulas[0];
            }
        }
        // eight colors follow, 8 bytes each
        final boolean[] seriesMissing = { false };
        // processNumberRec raises the missing flag for a slot with no usable color; that slot is
        // left unset, but the offset still moves 8 bytes. With start 20 the colors sit at 22
        // through 78 and offset ends at 86.
        final CellColor seriesColor = WorkbookLoader2.processNumberRec(this.buffer, offset, seriesMissing);
        final boolean noSeries = seriesMissing[0];
        offset += 8;
        if (!noSeries) {
            group.setSeriesColor(new ColorValue(this.sheet.formatContext.getPalette(), seriesColor));
        }
        final boolean[] negativeMissing = { false };
        final CellColor negativeColor = WorkbookLoader2.processNumberRec(this.buffer, offset, negativeMissing);
        final boolean noNegative = negativeMissing[0];
        offset += 8;
        if (!noNegative) {
            group.setNegativeColor(new ColorValue(this.sheet.formatContext.getPalette(), negativeColor));
        }
        final boolean[] axisMissing = { false };
        final CellColor axisColor = WorkbookLoader2.processNumberRec(this.buffer, offset, axisMissing);
        final boolean noAxis = axisMissing[0];
        offset += 8;
        if (!noAxis) {
            group.setAxisColor(new ColorValue(this.sheet.formatContext.getPalette(), axisColor));
        }
        final boolean[] markersMissing = { false };
        final CellColor markersColor = WorkbookLoader2.processNumberRec(this.buffer, offset, markersMissing);
        final boolean noMarkers = markersMissing[0];
        offset += 8;
        if (!noMarkers) {
            group.setMarkersColor(new ColorValue(this.sheet.formatContext.getPalette(), markersColor));
        }
        final boolean[] firstMissing = { false };
        final CellColor firstColor = WorkbookLoader2.processNumberRec(this.buffer, offset, firstMissing);
        final boolean noFirst = firstMissing[0];
        offset += 8;
        if (!noFirst) {
            group.setFirstColor(new ColorValue(this.sheet.formatContext.getPalette(), firstColor));
        }
        final boolean[] lastMissing = { false };
        final CellColor lastColor = WorkbookLoader2.processNumberRec(this.buffer, offset, lastMissing);
        final boolean noLast = lastMissing[0];
        offset += 8;
        if (!noLast) {
            group.setLastColor(new ColorValue(this.sheet.formatContext.getPalette(), lastColor));
        }
        final boolean[] highMissing = { false };
        final CellColor highColor = WorkbookLoader2.processNumberRec(this.buffer, offset, highMissing);
        final boolean noHigh = highMissing[0];
        offset += 8;
        if (!noHigh) {
            group.setHighColor(new ColorValue(this.sheet.formatContext.getPalette(), highColor));
        }
        final boolean[] lowMissing = { false };
        final CellColor lowColor = WorkbookLoader2.processNumberRec(this.buffer, offset, lowMissing);
        final boolean noLow = lowMissing[0];
        offset += 8;
        if (!noLow) {
            group.setLowColor(new ColorValue(this.sheet.formatContext.getPalette(), lowColor));
        }
        // The custom minimum and maximum are read only when the matching axis type is 2. Both
        // 8-byte slots are passed over either way, so the line weight stays at the right place:
        // with offset 86 it is read at 102 and the blanks byte at 110.
        if (group.getMinAxisType() == 2) {
            group.customMinValue = ByteUtil.readDouble(this.buffer, offset);
        }
        offset += 8;
        if (group.getMaxAxisType() == 2) {
            group.customMaxValue = ByteUtil.readDouble(this.buffer, offset);
        }
        offset += 8;
        group.setLineWeight(ByteUtil.readDouble(this.buffer, offset));
        final byte displayBlanks = this.buffer[offset + 8];
        // A blanks byte of 0, 1 or 2 is stored; any other value keeps the 0 set earlier.
        if (displayBlanks != 0) {
            if (displayBlanks != 1) {
                if (displayBlanks == 2) {
                    group.setDisplayBlanksAs(2);
                }
            }
            else {
                group.setDisplayBlanksAs(1);
            }
        }
        else {
            group.setDisplayBlanksAs(0);
        }
        while (true) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            // Each 1043 record is one sparkline, parsed with its own FormulaBlockReader. Its cell
            // is the top-left of the first range read, and its data formula is the first formula.
            if (nextId != 1043) {
                if (nextId != 1059) {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
                // The closing 1059 record is skipped by its payload size, not by one byte as in
                // the other block readers.
                this.recordPos = this.stream.payloadSize();
                this.stream.skip(this.recordPos);
                return;
            }
            this.buffer = this.stream.readPayload();
            final Sparkline sparkline = new Sparkline(group.getSparklines());
            group.getSparklines().add(sparkline);
            final FormulaBlockReader sparklineReader = new FormulaBlockReader();
            sparklineReader.read(this.buffer, 0);
            final CellRange2 range = (CellRange2) sparklineReader.getRanges().get(0);
            sparkline.setRow(range.firstRow);
            sparkline.setColumn(range.firstColumn);
            sparkline.formula = sparklineReader.formulas[0];
        }
    }
    
    /**
     * Reads an embedded OLE object and registers it in sheet.embeddedObjects under a key built
     * from its shape id. Display-as-icon is true for any int at 0 other than 1; auto update is bit
     * 0 of byte 4; linked and auto load are bits 0 and 1 of byte 12; the prog id string starts at
     * 14.
     */
    public final void readOleObject() throws Exception {
        this.buffer = this.stream.readPayload();
        final OleObjectInfo ole = new OleObjectInfo(false);
        ole.displayAsIcon = ByteUtil.readInt(this.buffer, 0) != 1;
        ole.autoUpdate = (this.buffer[4] & 0xFF & 0x1) == 1;
        ole.shapeId = DrawingIds.toShapeId(ByteUtil.readInt(this.buffer, 8));
        ole.linked = (this.buffer[12] & 0xFF & 0x1) == 1;
        ole.autoLoad = (this.buffer[12] & 0xFF & 0x2) == 2;
        final int[] offset = { 14 };
        ole.progId = BinaryRecords.readStringAt(this.buffer, offset);
        final int position = offset[0];
        // A linked object copies its link formula starting at the length field: the stored length
        // plus 8 bytes.
        if (ole.linked) {
            final byte[] link = new byte[ByteUtil.readInt(this.buffer, position) + 8];
            ole.linkFormula = link;
            System.arraycopy(this.buffer, position, link, 0, link.length);
        }
        else {
            // An unlinked object reads a relationship id, and its target is set only when the
            // sheet knows that id.
            final int[] relOffset = { position };
            final String relId = BinaryRecords.readStringAt(this.buffer, relOffset);
            final int end = relOffset[0];
            final Relationship relationship = this.sheet.getRelationship(relId);
            if (relationship != null) {
                ole.target = relationship.target;
            }
        }
        this.sheet.embeddedObjects.put("\0s" + ole.shapeId, ole);
    }
    
    /**
     * Builds a data bar for condition: minimum and maximum length from bytes 0 and 1, and
     * show-value when byte 2 is 1. Until id 468, each 564 record sets the bar color and each 471
     * record adds a value object.
     */
    public final void readDataBar(final FormatCondition condition) {
        final ChartFormat dataBar = new ChartFormat(this.workbook, condition);
        dataBar.setMinLength((this.buffer = this.stream.readPayload())[0]);
        dataBar.setMaxLength(this.buffer[1]);
        dataBar.setShowValue(this.buffer[2] == 1);
        int nextId;
        while ((nextId = this.recordType = this.stream.nextId()) != 468) {
            if (nextId != 471) {
                if (nextId != 564) {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
                final byte[] payload = this.buffer = this.stream.readPayload();
                final boolean[] missing = { false };
                dataBar.setColor(WorkbookLoader2.processNumberRec(payload, 0, missing));
                final boolean noColor = missing[0];
                continue;
            }
            final CellValue2 valueObject = this.readValueObject(condition);
            // The first value object becomes the primary line, and every later one overwrites the
            // secondary line.
            if (dataBar.primaryLine == null) {
                dataBar.primaryLine = valueObject;
                continue;
            }
            dataBar.secondaryLine = valueObject;
        }
        this.stream.skip(1L);
        condition.setDataBar(dataBar);
    }
    
    /**
     * Reads an ActiveX control: shape id from the int at 0, then a relationship id resolved
     * through sheet.resolveTarget, then the control name. It is stored in the same map and with
     * the same kind of key as OLE objects.
     */
    public final void readActiveX() throws Exception {
        final EmbeddedObject control = new ActiveXControl(false);
        control.shapeId = DrawingIds.toShapeId(ByteUtil.readInt(this.buffer = this.stream.readPayload(), 0));
        final int[] offset = { 4 };
        final String relId = BinaryRecords.readStringAt(this.buffer, offset);
        final int position = offset[0];
        control.target = this.sheet.resolveTarget(relId);
        offset[0] = position;
        control.name = BinaryRecords.readStringAt(this.buffer, offset);
        final int end = offset[0];
        this.sheet.embeddedObjects.put("\0s" + control.shapeId, control);
    }
    
    /**
     * Adds extended settings to the data bar the condition already holds, so a data bar has to
     * have been set on the condition before this record. Bytes 4 to 8 give the lengths,
     * show-value, axis position and direction, and byte 9 holds four flag bits.
     */
    public final void readDataBar14(final FormatCondition condition) throws Exception {
        final ChartFormat dataBar = condition.getDataBar();
        dataBar.setMinLength((this.buffer = this.stream.readPayload())[4]);
        dataBar.setMaxLength(this.buffer[5]);
        dataBar.setShowValue(this.buffer[6] == 1);
        dataBar.setAxisPosition(BitUtils.toAxisPosition(this.buffer[7] & 0xFF));
        dataBar.setDirection(BitUtils.toDirection(this.buffer[8] & 0xFF));
        final int flags = this.buffer[9] & 0xFF;
        if ((flags & 0x1) != 0x0) {
            dataBar.getBarBorder().setType(1);
        }
        else {
            dataBar.getBarBorder().setType(0);
        }
        if ((flags & 0x2) != 0x0) {
            dataBar.setFillType(1);
        }
        else {
            dataBar.setFillType(0);
        }
        // Bits 2 and 3 only ever set the negative bar's color types to 0; a clear bit keeps
        // whatever was there before.
        if ((flags & 0x4) != 0x0) {
            dataBar.getNegativeBarFormat().setColorType(0);
        }
        if ((flags & 0x8) != 0x0) {
            dataBar.getNegativeBarFormat().setBorderColorType(0);
        }
        // colors that the following color records fill in, in order
        final ArrayList list = new ArrayList<>();
        if (dataBar.getBarBorder().getType() == 1) {
            ListUtils.addAndIndex(list, dataBar.getBarBorder().getColor());
        }
        if (dataBar.getNegativeBarFormat().getColorType() == 0) {
            ListUtils.addAndIndex(list, dataBar.getNegativeBarFormat().getColor());
        }
        if (dataBar.getNegativeBarFormat().getBorderColorType() == 0) {
            ListUtils.addAndIndex(list, dataBar.getNegativeBarFormat().getBorderColor());
        }
        if (dataBar.getAxisPosition() != 2) {
            ListUtils.addAndIndex(list, dataBar.getAxisColor());
        }
        int colorIndex = 0;
        while (true) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            if (nextId != 1050) {
                if (nextId != 1055) {
                    if (nextId != 1156) {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                    this.stream.skip(1L);
                    condition.setDataBar(dataBar);
                    return;
                }
                final byte[] payload = this.buffer = this.stream.readPayload();
                final boolean[] missing = { false };
                // In these color records the color starts at offset 4; it is copied into the list
                // entry, so the data bar keeps its own color objects.
                final CellColor color = WorkbookLoader2.processNumberRec(payload, 4, missing);
                final boolean noColor = missing[0];
                if (colorIndex < list.size()) {
                    ((CellColor) list.get(colorIndex)).copyFrom(color);
                }
                colorIndex++;
                continue;
            }
            final CellValue2 valueObject = this.readValueObject14(condition);
            if (dataBar.primaryLine == null) {
                dataBar.primaryLine = valueObject;
                continue;
            }
            dataBar.secondaryLine = valueObject;
        }
    }
    
    /**
     * Reads the sheet's autofilter. A non-null result of the name lookup with _FILTERDATABASE and
     * the sheet index becomes the filter range, and then the static block reader parses the filter
     * records from this.stream.
     */
    public final void readAutoFilter() throws Exception {
        final StyleTable2 autoFilter = this.book.getAutoFilter();
        final DefinedName filterRange = this.workbook.i0().getNames().a("_FILTERDATABASE", this.book.getIndex());
        if (filterRange != null) {
            autoFilter.setRange(filterRange);
        }
        readRecordBlock(autoFilter, this.stream);
    }
    
    /**
     * Collects value objects (471) and colors (564) until id 470, then builds the scale. Colors
     * pair with value objects by position, so each value object needs a matching color.
     */
    public final void readColorScale(final FormatCondition condition) {
        final ColorScale colorScale = new ColorScale(this.workbook, condition);
        final CfvoList valueObjects = new CfvoList(condition);
        final ArrayList colors = new ArrayList<>(3);
        this.buffer = this.stream.readPayload();
        int nextId;
        while ((nextId = this.recordType = this.stream.nextId()) != 470) {
            if (nextId != 471) {
                if (nextId != 564) {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
                final byte[] payload = this.buffer = this.stream.readPayload();
                final boolean[] missing = { false };
                final CellColor color = WorkbookLoader2.processNumberRec(payload, 0, missing);
                final boolean noColor = missing[0];
                ListUtils.addAndIndex(colors, color);
                continue;
            }
            valueObjects.add(this.readValueObject(condition));
        }
        this.stream.skip(1L);
        // Two value objects give a two-color scale and three give one with a midpoint. Any other
        // count leaves the scale without values, but it is still attached to the condition.
        if (valueObjects.getCount() == 2) {
            colorScale.minValue = valueObjects.get(0);
            colorScale.maxValue = valueObjects.get(1);
            colorScale.minColor = (CellColor) colors.get(0);
            colorScale.setMaxColor((CellColor) colors.get(1));
        }
        else if (valueObjects.getCount() == 3) {
            colorScale.minValue = valueObjects.get(0);
            colorScale.midValue = valueObjects.get(1);
            colorScale.maxValue = valueObjects.get(2);
            colorScale.setMinColor((CellColor) colors.get(0));
            colorScale.setMidColor((CellColor) colors.get(1));
            colorScale.setMaxColor((CellColor) colors.get(2));
        }
        condition.setColorScale(colorScale);
    }
    
    /**
     * Reads the extended conditional-format block. 1046 opens a formatting, 1048 a rule, 1049
     * closes the rule and 1047 the formatting; nested records fill the current rule until 1136
     * ends the block. A rule whose id matches a rule already read from the main block is updated
     * in place rather than added again.
     */
    public final void readConditionalFormattings14() throws Exception {
    nextFormatting:
        while (true) {
            // Runs at the start of the block and again after each formatting closes, passing over
            // the one byte left after that id.
            this.stream.skip(1L);
            FormatCondition condition = null;
            ConditionalFormatting formatting = null;
            while (true) {
                final int nextId = this.stream.nextId();
                this.recordType = nextId;
                switch (nextId) {
                    case 507: {
                        // Formula records 507 and 1171 both parse tokens from offset 4 into the
                        // current rule, using the book's formula context.
                        condition.formulaData = RecordReader.readFormula(this.buffer = this.stream.readPayload(), 4, this.book.getFormulaContext()).tokens;
                        continue;
                    }
                    case 1136: {
                        this.stream.skip(1L);
                        return;
                    }
                    case 1157: {
                        this.readColorScale14(condition);
                        continue;
                    }
                    case 1171: {
                        condition.formulaData = RecordReader.readFormula(this.buffer = this.stream.readPayload(), 4, this.book.getFormulaContext()).tokens;
                        continue;
                    }
                    case 1051: {
                        this.readDataBar14(condition);
                        continue;
                    }
                    case 1052: {
                        this.readIconSet14(condition);
                        continue;
                    }
                    case 1046: {
                        this.buffer = this.stream.readPayload();
                        formatting = new ConditionalFormatting(this.book.getConditionalFormattings());
                        final FormulaBlockReader reader = new FormulaBlockReader();
                        final int start = reader.read(this.buffer, 0);
                        // The pivot flag sits 4 bytes past the formula block; the ranges come from
                        // the block itself.
                        formatting.pivot = this.buffer[start + 4] == 1;
                        formatting.ranges = reader.getRanges();
                        continue;
                    }
                    case 1047: {
                        // A formatting that ends with no rules is dropped; one with rules is added
                        // to the book.
                        if (formatting.size() > 0) {
                            this.book.getConditionalFormattings().add(formatting);
                        }
                        continue nextFormatting;
                    }
                    case 1048: {
                        this.buffer = this.stream.readPayload();
                        final FormulaBlockReader reader = new FormulaBlockReader();
                        int start = reader.read(this.buffer, 0);
                        // The id lies 46 bytes past the formula block, and its presence flag 16
                        // bytes after that; with start 30 the id is at 76 and the flag at 92.
                        int idOffset = start + 46;
                        final boolean hasId = this.buffer[idOffset + 16] == 1;
                        boolean isNew;
                        if (hasId) {
                            final byte[] idBytes = new byte[16];
                            System.arraycopy(this.buffer, idOffset, idBytes, 0, 16);
                            final Guid16 id = new Guid16(idBytes);
                            final int count = this.book.getConditionalFormattings().getCount();
                            // Every rule of every formatting read so far is searched; the first
                            // match is reused, and isNew becomes false so it is not added a second
                            // time.
                            if (count > 0 && hasId) {
                                // a rule with the same id may already exist from the main part
                                condition = null;
                                isNew = true;
                                for (int i = 0; i < count; i++) {
                                    final ConditionalFormatting existing = this.book.getConditionalFormattings().get(i);
                                    for (int k = 0; k < existing.size(); k++) {
                                        final FormatCondition candidate = existing.getCondition(k);
                                        if (id.equals(candidate.getId())) {
                                            condition = candidate;
                                            isNew = false;
                                            break;
                                        }
                                    }
                                    if (condition != null) {
                                        break;
                                    }
                                }
                            }
                            else {
                                condition = null;
                                isNew = true;
                            }
                        }
                        else {
                            condition = null;
                            isNew = true;
                        }
                        if (condition == null) {
                            condition = new FormatCondition(formatting);
                        }
                        final int type = this.buffer[start] & 0xFF;
                        final int subType = ByteUtil.readInt(this.buffer, start + 4);
                        final int dxfIndex = ByteUtil.readInt(this.buffer, start + 8);
                        final short priority = ByteUtil.readShort(this.buffer, start + 12);
                        // A priority of -1 keeps the priority the rule already has, which matters
                        // when the rule was found by its id.
                        if (priority != -1) {
                            condition.setPriority(priority);
                        }
                        final int operator = ByteUtil.readInt(this.buffer, start + 16);
                        BitUtils.applyConditionType(this.buffer, type, subType, operator, condition);
                        condition.setOperator(BitUtils.toConditionOperator(operator));
                        // The differential format is applied only for an index inside the
                        // workbook's list; negative or too large indexes are ignored.
                        if (dxfIndex >= 0 && dxfIndex < this.workbook.i0().getDifferentialFormats().getCount()) {
                            condition.getStyle().apply(this.workbook.i0().getDifferentialFormats().get(dxfIndex));
                        }
                        condition.setStopIfTrue((this.buffer[start + 28] & 0xFF & 0x2) != 0x0);
                        ByteUtil.readInt(this.buffer, start + 30);
                        ByteUtil.readInt(this.buffer, start + 34);
                        start += 38;
                        ByteUtil.readInt(this.buffer, start);
                        // The first formula goes to formula1, and any later one goes to formula2,
                        // so with three formulas the last one wins.
                        if (reader.formulas != null) {
                            for (int i = 0; i < reader.formulas.length; i++) {
                                if (i == 0) {
                                    condition.setFormula1(reader.formulas[0]);
                                }
                                else {
                                    condition.setFormula2(reader.formulas[i]);
                                }
                            }
                        }
                        // The text starts 20 bytes past the id. It is read only when at least its
                        // 4-byte length fits, so with the id at 76 the payload needs at least 100
                        // bytes.
                        idOffset += 20;
                        final int textEnd = idOffset + 4;
                        if (textEnd <= this.buffer.length) {
                            condition.setText(BinaryRecords.readString(this.buffer, idOffset, true));
                        }
                        if (isNew) {
                            formatting.addCondition(condition);
                        }
                        continue;
                    }
                    case 1049: {
                        this.stream.skip(1L);
                        // Closing the rule clears it, so nested records between rules have no rule
                        // to fill.
                        condition = null;
                        continue;
                    }
                    default: {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                }
            }
        }
    }
    
    /**
     * Extended form of readColorScale: value objects come from 1050 records through
     * readValueObject14, and colors from 1055 records starting at offset 4. The scale is built and
     * attached when id 1158 arrives, with the same two-or-three-point pairing as readColorScale.
     */
    public final void readColorScale14(final FormatCondition condition) throws Exception {
        final ColorScale colorScale = new ColorScale(this.workbook, condition);
        final CfvoList valueObjects = new CfvoList(condition);
        final ArrayList colors = new ArrayList<>(3);
        this.buffer = this.stream.readPayload();
        while (true) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            if (nextId != 1050) {
                if (nextId != 1055) {
                    if (nextId != 1158) {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                    this.stream.skip(1L);
                    if (valueObjects.getCount() == 2) {
                        colorScale.minValue = valueObjects.get(0);
                        colorScale.maxValue = valueObjects.get(1);
                        colorScale.minColor = (CellColor) colors.get(0);
                        colorScale.setMaxColor((CellColor) colors.get(1));
                    }
                    else if (valueObjects.getCount() == 3) {
                        colorScale.minValue = valueObjects.get(0);
                        colorScale.midValue = valueObjects.get(1);
                        colorScale.maxValue = valueObjects.get(2);
                        colorScale.setMinColor((CellColor) colors.get(0));
                        colorScale.setMidColor((CellColor) colors.get(1));
                        colorScale.setMaxColor((CellColor) colors.get(2));
                    }
                    condition.setColorScale(colorScale);
                    return;
                }
                final byte[] payload = this.buffer = this.stream.readPayload();
                final boolean[] missing = { false };
                final CellColor color = WorkbookLoader2.processNumberRec(payload, 4, missing);
                final boolean noColor = missing[0];
                ListUtils.addAndIndex(colors, color);
                continue;
            }
            valueObjects.add(this.readValueObject14(condition));
        }
    }
    
    /**
     * Reads one conditional formatting block from the main part. The formatting is added to the
     * book first; its pivot flag comes from byte 4 and its ranges from offset 8. Each 463 record
     * adds a rule, and later records refine the rule added last, until id 462.
     */
    public final void readConditionalFormatting() throws Exception {
        this.buffer = this.stream.readPayload();
        final int index = this.book.getConditionalFormattings().addNew();
        final ConditionalFormatting formatting = this.book.getConditionalFormattings().get(index);
        formatting.pivot = this.buffer[4] == 1;
        FormatCondition condition = null;
        formatting.ranges = BinaryRecords.readRectList(this.buffer, 8);
        int nextId;
        while ((nextId = this.recordType = this.stream.nextId()) != 462) {
            switch (nextId) {
                case 463: {
                    this.buffer = this.stream.readPayload();
                    // The rule is added to the formatting before its fields are decoded, so a
                    // failure while decoding leaves a partly filled rule in place.
                    condition = new FormatCondition(formatting);
                    formatting.addCondition(condition);
                    final int type = this.buffer[0] & 0xFF;
                    final int subType = ByteUtil.readInt(this.buffer, 4);
                    final int operator = ByteUtil.readInt(this.buffer, 16);
                    BitUtils.applyConditionType(this.buffer, type, subType, operator, condition);
                    condition.setOperator(BitUtils.toConditionOperator(ByteUtil.readInt(this.buffer, 16)));
                    final int dxfIndex = ByteUtil.readInt(this.buffer, 8);
                    // A differential format index of -1 means none; any index inside the
                    // workbook's list is applied to the rule's style.
                    if (dxfIndex != -1 && dxfIndex < this.workbook.i0().getDifferentialFormats().getCount()) {
                        condition.getStyle().apply(this.workbook.i0().getDifferentialFormats().get(dxfIndex));
                    }
                    condition.setStopIfTrue((this.buffer[28] & 0xFF & 0x2) != 0x0);
                    condition.setPriority(ByteUtil.readShort(this.buffer, 12));
                    final int formula1Length = ByteUtil.readInt(this.buffer, 30);
                    final int formula2Length = ByteUtil.readInt(this.buffer, 34);
                    ByteUtil.readInt(this.buffer, 38);
                    condition.setText(BinaryRecords.readUnicodeString(this.buffer, 42));
                    // Fixed fields end at 42, and the text takes its 4-byte length plus 2 bytes
                    // per character, so the text "abc" puts the first formula at 52.
                    int offset = 46;
                    if (condition.getText() != null) {
                        offset += condition.getText().length() * 2;
                    }
                    // A non-zero length field at 30 or 34 means that formula is present. Each copy
                    // starts at the formula's own length int and takes that length plus 8 bytes,
                    // which is the shape readDataValidations14 builds by hand.
                    if (formula1Length != 0) {
                        condition.setFormula1(new byte[ByteUtil.readInt(this.buffer, offset) + 8]);
                        System.arraycopy(this.buffer, offset, condition.getFormula1(), 0, condition.getFormula1().length);
                        offset += condition.getFormula1().length;
                    }
                    if (formula2Length != 0) {
                        condition.setFormula2(new byte[ByteUtil.readInt(this.buffer, offset) + 8]);
                        System.arraycopy(this.buffer, offset, condition.getFormula2(), 0, condition.getFormula2().length);
                        final int length = condition.getFormula2().length;
                    }
                    continue;
                }
                case 465: {
                    this.readIconSet(condition);
                    continue;
                }
                case 467: {
                    this.readDataBar(condition);
                    continue;
                }
                case 469: {
                    this.readColorScale(condition);
                    continue;
                }
                // Stores the rule's 16-byte id from offset 4; readConditionalFormattings14 uses it
                // to find this rule again.
                case 1146: {
                    final byte[] payload = this.buffer = this.stream.readPayload();
                    final byte[] idBytes = new byte[16];
                    System.arraycopy(payload, 4, idBytes, 0, 16);
                    condition.setId(new Guid16(idBytes));
                    continue;
                }
                default: {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
            }
        }
        this.stream.skip(1L);
    }
    
    /**
     * Reads validation records (64) until id 574. Each one becomes a DataValidation added to the
     * collection before its fields are decoded.
     */
    public final void readDataValidations() throws Exception {
        this.buffer = this.stream.readPayload();
        final DataValidationCollection validations = this.book.getDataValidations();
        while (true) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            if (nextId != 64) {
                if (nextId != 574) {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
                this.stream.skip(1L);
                return;
            }
            this.buffer = this.stream.readPayload();
            final DataValidation validation = new DataValidation(validations);
            validations.add(validation);
            // Bytes 0 to 2 are decoded exactly as applyBorderStyle decodes them at an offset:
            // mode, operator, the show-error and emulate bits, the 8-bit rank code, allow-blank,
            // show-input and the type nibble.
            switch (this.buffer[0] & 0xFF & 0xF) {
                case 0: {
                    validation.setMode(0);
                    break;
                }
                case 1: {
                    validation.setMode(1);
                    break;
                }
                case 2: {
                    validation.setMode(2);
                    break;
                }
                case 3: {
                    validation.setMode(3);
                    break;
                }
                case 4: {
                    validation.setMode(4);
                    break;
                }
                case 5: {
                    validation.setMode(5);
                    break;
                }
                case 6: {
                    validation.setMode(6);
                    break;
                }
                case 7: {
                    validation.setMode(7);
                    break;
                }
                default: {
                    break;
                }
            }
            switch (this.buffer[0] & 0xFF & 0x70) {
                case 0: {
                    validation.setOperator(1);
                    break;
                }
                case 16: {
                    validation.setOperator(2);
                    break;
                }
                case 32: {
                    validation.setOperator(0);
                    break;
                }
            }
            final int flags1 = this.buffer[1] & 0xFF;
            validation.setShowError((flags1 & 0x1) != 0x0);
            validation.setEmulateFlag((flags1 & 0x2) == 0x0);
            switch (((this.buffer[2] & 0xFF & 0x3) << 6) + ((this.buffer[1] & 0xFF & 0xFC) >> 2)) {
                case 1: {
                    validation.setRank(1);
                    break;
                }
                case 2: {
                    validation.setRank(2);
                    break;
                }
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10: {
                    break;
                }
                default: {
                    validation.setRank(0);
                    break;
                }
            }
            final int flags2 = this.buffer[2] & 0xFF;
            validation.setAllowBlank((flags2 & 0x4) != 0x0);
            validation.setShowInput((flags2 & 0x8) != 0x0);
            int offset = 8;
            switch (this.buffer[2] & 0xFF & 0xF0) {
                case 0: {
                    validation.setValidationType(0);
                    break;
                }
                case 16: {
                    validation.setValidationType(7);
                    break;
                }
                case 32: {
                    validation.setValidationType(1);
                    break;
                }
                case 48: {
                    validation.setValidationType(8);
                    break;
                }
                case 64: {
                    validation.setValidationType(2);
                    break;
                }
                case 80: {
                    validation.setValidationType(4);
                    break;
                }
                case 96: {
                    validation.setValidationType(3);
                    break;
                }
                case 112: {
                    validation.setValidationType(5);
                    break;
                }
            }
            // The int at 4 counts the ranges, stored as 16-byte first row, last row, first column,
            // last column from offset 8; two ranges put the strings at 40.
            final int rangeCount = ByteUtil.readInt(this.buffer, 4);
            for (int i = 0; i < rangeCount; i++) {
                final CellRange2 range = new CellRange2();
                range.firstRow = ByteUtil.readInt(this.buffer, offset);
                range.lastRow = ByteUtil.readInt(this.buffer, offset + 4);
                range.firstColumn = ByteUtil.readInt(this.buffer, offset + 8);
                range.lastColumn = ByteUtil.readInt(this.buffer, offset + 12);
                ListUtils.addAndIndex(validation.ranges, range);
                offset += 16;
            }
            final int[] position = { offset };
            // Four strings follow in this order, each read where the previous one ended.
            validation.setSecondTitle(BinaryRecords.readStringAt(this.buffer, position));
            validation.setSecondText(BinaryRecords.readStringAt(this.buffer, position));
            validation.setFirstTitle(BinaryRecords.readStringAt(this.buffer, position));
            validation.setFirstText(BinaryRecords.readStringAt(this.buffer, position));
            int next = position[0];
            // A positive length means that formula is present; the copy starts at its length int
            // and takes the length plus 8 bytes, and the second formula is read where the first
            // ended.
            int formula1Length = ByteUtil.readInt(this.buffer, next);
            if (formula1Length > 0) {
                formula1Length += 8;
                final byte[] formula = new byte[formula1Length];
                validation.formula1Bytes = formula;
                System.arraycopy(this.buffer, next, formula, 0, formula.length);
                next += validation.formula1Bytes.length;
            }
            int formula2Length = ByteUtil.readInt(this.buffer, next);
            if (formula2Length > 0) {
                formula2Length += 8;
                final byte[] formula = new byte[formula2Length];
                validation.formula2Bytes = formula;
                System.arraycopy(this.buffer, next, formula, 0, formula.length);
            }
        }
    }
    
    /**
     * Reads extended validation records (1053) until id 1154, adding each validation before
     * decoding it. The range count is the int at 12 and the ranges start at 16; the three flag
     * bytes come after the ranges, or after the formulas when bit 2 of byte 0 is set.
     */
    public final void readDataValidations14() {
        this.buffer = this.stream.readPayload();
        final DataValidationCollection validations = this.book.getDataValidations();
        while (true) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            if (nextId != 1053) {
                if (nextId != 1154) {
                    this.recordPos = this.stream.payloadSize();
                    this.stream.skip(this.recordPos);
                    continue;
                }
                this.stream.skip(1L);
                return;
            }
            this.buffer = this.stream.readPayload();
            final DataValidation validation = new DataValidation(validations);
            validations.add(validation);
            final int flags = this.buffer[0] & 0xFF;
            final int flag2 = flags & 0x2;
            final int hasFormulas = ((flags & 0x4) != 0x0) ? 1 : 0;
            ByteUtil.readInt(this.buffer, 4);
            final int rangeCount = ByteUtil.readInt(this.buffer, 12);
            int offset = 16;
            if (rangeCount > 0) {
                for (int i = 0; i < rangeCount; i++) {
                    final CellRange2 range = new CellRange2();
                    range.firstRow = ByteUtil.readInt(this.buffer, offset);
                    range.lastRow = ByteUtil.readInt(this.buffer, offset + 4);
                    range.firstColumn = ByteUtil.readInt(this.buffer, offset + 8);
                    range.lastColumn = ByteUtil.readInt(this.buffer, offset + 12);
                    ListUtils.addAndIndex(validation.ranges, range);
                    offset += 16;
                }
            }
            if (hasFormulas != 0) {
                // With one range the offset is 32; the formula lengths are then read at 40 and 44,
                // the first formula starts at 48, and a 5-byte first formula puts the second at
                // 53.
                offset += 4;
                final int formula1LengthPos = offset + 4;
                final int formula1Length = ByteUtil.readInt(this.buffer, formula1LengthPos);
                final int formula2LengthPos = formula1LengthPos + 4;
                final int formula2Length = ByteUtil.readInt(this.buffer, formula2LengthPos);
                final int formula1Start = formula2LengthPos + 4;
                // formulas are stored with a 4-byte length prefix
                ByteEncoder.writeInt(validation.formula1Bytes = new byte[formula1Length + 8], 0, formula1Length);
                System.arraycopy(this.buffer, formula1Start, validation.formula1Bytes, 4, formula1Length);
                final int formula2Start = formula1Start + formula1Length;
                ByteEncoder.writeInt(validation.formula2Bytes = new byte[formula2Length + 8], 0, formula2Length);
                System.arraycopy(this.buffer, formula2Start, validation.formula2Bytes, 4, formula2Length);
                offset = formula2Start + formula2Length;
                int minRow = 1048575;
                for (int i = validation.ranges.size() - 1; i >= 0; i--) {
                    final CellRange2 range = (CellRange2) validation.ranges.get(i);
                    final int firstRow = range.firstRow;
                    if (firstRow < minRow) {
                        final int firstColumn = range.firstColumn;
                        minRow = firstRow;
                    }
                }
            }
            // The shared flag decoder reads its three bytes from the current buffer at this
            // offset.
            this.applyBorderStyle(offset, validation);
        }
    }
    
    /**
     * Reads a hyperlink: a rectangle at 0, then four strings from 16 (relationship id, location,
     * tooltip, and one that is read and not kept). The rectangle becomes a row and column count,
     * so rows 2 to 4 give 3 rows.
     */
    public final void readHyperlink() throws Exception {
        final CellRange2 range = BinaryRecords.readRect(this.buffer = this.stream.readPayload(), 0);
        final int[] offset = { 16 };
        final String relId = BinaryRecords.readStringAt(this.buffer, offset);
        String location = BinaryRecords.readStringAt(this.buffer, offset);
        final String tooltip = BinaryRecords.readStringAt(this.buffer, offset);
        BinaryRecords.readStringAt(this.buffer, offset);
        final int end = offset[0];
        // The target of a known relationship is used only when the record's own location is null
        // or empty.
        if (relId != null) {
            final HashMap relationships = this.sheet.relationships;
            if (relationships != null && relationships.containsKey(relId)) {
                final Relationship relationship = (Relationship) relationships.get(relId);
                if (location == null || "".equals(location)) {
                    location = relationship.target;
                }
            }
        }
        final HyperlinkCollection hyperlinks = this.book.getHyperlinks();
        final int firstRow = range.firstRow;
        final int firstColumn = range.firstColumn;
        final int index = hyperlinks.add(firstRow, firstColumn, range.lastRow - firstRow + 1, range.lastColumn - firstColumn + 1, location);
        final Hyperlink hyperlink = this.book.getHyperlinks().get(index);
        if (tooltip != null && tooltip.length() != 0) {
            hyperlink.setScreenTip(tooltip);
        }
    }
    
    /**
     * Adds one allow-edit range: the id is an unsigned short at 0 and the rectangle list starts at
     * 2. The label follows the list's 4-byte count and 16 bytes per rectangle, so three rectangles
     * put it at 2 + 52 = 54.
     */
    public final void readProtectedRange() throws Exception {
        this.buffer = this.stream.readPayload();
        final SeriesData2 range = new SeriesData2(this.book.getAllowEditRanges());
        this.book.getAllowEditRanges().addRange(range);
        range.setId(ByteUtil.readUnsignedShort(this.buffer, 0));
        final int offset = 2 + ((range.ranges = BinaryRecords.readRectList(this.buffer, 2)).size() * 16 + 4);
        range.setLabel(BinaryRecords.readUnicodeString(this.buffer, offset));
    }
    
    /**
     * The password hash is the unsigned short at 0. Locked is true when byte 2 is 0, while every
     * other option reads true when its byte is 1, with the bytes 4 apart from offset 6 to 62.
     */
    public final void readSheetProtection() {
        this.buffer = this.stream.readPayload();
        final SheetProtection protection = this.book.getProtection();
        protection.setPasswordHash(ByteUtil.readUnsignedShort(this.buffer, 0));
        protection.setLocked(this.buffer[2] == 0);
        protection.setObjects(this.buffer[6] == 1);
        protection.setScenarios(this.buffer[10] == 1);
        protection.setFormatCells(this.buffer[14] == 1);
        protection.setFormatColumns(this.buffer[18] == 1);
        protection.setFormatRows(this.buffer[22] == 1);
        protection.setInsertColumns(this.buffer[26] == 1);
        protection.setInsertRows(this.buffer[30] == 1);
        protection.setInsertHyperlinks(this.buffer[34] == 1);
        protection.setDeleteColumns(this.buffer[38] == 1);
        protection.setDeleteRows(this.buffer[42] == 1);
        protection.setSelectLockedCells(this.buffer[46] == 1);
        protection.setSort(this.buffer[50] == 1);
        protection.setAutoFilter(this.buffer[54] == 1);
        protection.setPivotTables(this.buffer[58] == 1);
        protection.setSelectUnlockedCells(this.buffer[62] == 1);
    }
    
    /**
     * Reads the cell block. Row records (0) set the current row, and the numbered cell records
     * fill cells in that row. Records 12 to 18 carry no column and continue one column right of
     * the previous cell. Records 426 and 427 attach a range formula to the last cell. Id 146 ends
     * the block.
     */
    public final void readSheetData() throws Exception {
        this.stream.skip(1L);
        Cell cell = null;
        int row = 0;
        while (true) {
            final int nextId = this.stream.nextId();
            this.recordType = nextId;
            RichString richString;
            if (nextId != 62) {
                if (nextId == 146) {
                    this.stream.skip(1L);
                    return;
                }
                if (nextId == 426) {
                    // The formula starts after the 16-byte rectangle and one more byte; this
                    // record also marks the cell as an array formula, which 427 does not.
                    final CellRange2 range = BinaryRecords.readRect(this.buffer = this.stream.readPayload(), 0);
                    final int length = this.buffer.length - 17;
                    final byte[] formula = new byte[length];
                    System.arraycopy(this.buffer, 17, formula, 0, length);
                    cell.setFormulaRange(new FormulaRange(range, formula));
                    cell.getFormulaState().setArrayFormula(true);
                    continue;
                }
                if (nextId == 427) {
                    final CellRange2 range = BinaryRecords.readRect(this.buffer = this.stream.readPayload(), 0);
                    final int length = this.buffer.length - 16;
                    final byte[] formula = new byte[length];
                    System.arraycopy(this.buffer, 16, formula, 0, length);
                    cell.setFormulaRange(new FormulaRange(range, formula));
                    continue;
                }
                switch (nextId) {
                    case 0: {
                        row = this.readRow();
                        continue;
                    }
                    case 1: {
                        // Cell records 1 to 11 carry the column and style in their first 8 bytes,
                        // so their values start at offset 8.
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        continue;
                    }
                    case 2: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        cell.setValue(6, Integer.valueOf(ByteUtil.readInt(this.buffer, 8)));
                        continue;
                    }
                    case 3: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        cell.setValue(3, Byte.valueOf(this.buffer[8]));
                        continue;
                    }
                    case 4: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        if (this.buffer[8] != 0) {
                            cell.setValue(2, Boolean.TRUE);
                            continue;
                        }
                        cell.setValue(2, Boolean.FALSE);
                        continue;
                    }
                    case 5: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        cell.setValue(1, Double.valueOf(ByteUtil.readDouble(this.buffer, 8)));
                        continue;
                    }
                    case 6: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        cell.setString(BinaryRecords.readUnicodeString(this.buffer, 8));
                        continue;
                    }
                    case 7: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        // A pool index past the end leaves the cell with no string value; a valid
                        // index reuses the pooled string and counts the extra reference.
                        final int index = ByteUtil.readInt(this.buffer, 8);
                        if (index < this.styleSet.size()) {
                            richString = this.styleSet.get(index);
                            richString.refCount++;
                            break;
                        }
                        continue;
                    }
                    case 8: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        final int[] offset = { 8 };
                        final String value = BinaryRecords.readStringAt(this.buffer, offset);
                        final int start = offset[0] + 2;
                        // The string takes 4 bytes plus 2 per character, and 2 more bytes follow
                        // it, so for a 40-byte payload holding "hi" the formula starts at 18 and
                        // is 40 - 14 - 4 = 22 bytes long, running to the end of the payload.
                        final int length = this.buffer.length - 10 - 4 - value.length() * 2;
                        final byte[] formula = new byte[length];
                        System.arraycopy(this.buffer, start, formula, 0, length);
                        cell.setFormula(formula);
                        cell.setValue(4, value);
                        continue;
                    }
                    case 9: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        // The formula follows the 8-byte header, the 8-byte double and 2 more
                        // bytes.
                        final byte[] formula = new byte[this.buffer.length - 18];
                        System.arraycopy(this.buffer, 18, formula, 0, this.buffer.length - 18);
                        cell.setFormula(formula);
                        cell.setValue(1, Double.valueOf(ByteUtil.readDouble(this.buffer, 8)));
                        continue;
                    }
                    case 10: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        // The formula follows the 8-byte header, the one value byte and 2 more
                        // bytes; the same layout holds for case 11.
                        final byte[] formula = new byte[this.buffer.length - 11];
                        System.arraycopy(this.buffer, 11, formula, 0, this.buffer.length - 11);
                        cell.setFormula(formula);
                        if (this.buffer[8] == 1) {
                            cell.setValue(2, Boolean.TRUE);
                            continue;
                        }
                        cell.setValue(2, Boolean.FALSE);
                        continue;
                    }
                    case 11: {
                        cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                        final byte[] formula = new byte[this.buffer.length - 11];
                        System.arraycopy(this.buffer, 11, formula, 0, this.buffer.length - 11);
                        cell.setFormula(formula);
                        cell.setValue(3, Byte.valueOf(this.buffer[8]));
                        continue;
                    }
                    case 12: {
                        // Column-less records 12 to 18 have a 4-byte style header, so their values
                        // start at offset 4.
                        cell = this.readFormulaRef(this.buffer = this.stream.readPayload(), 0, cell);
                        continue;
                    }
                    case 13: {
                        cell = this.readFormulaRef(this.buffer = this.stream.readPayload(), 0, cell);
                        cell.setValue(6, Integer.valueOf(ByteUtil.readInt(this.buffer, 4)));
                        continue;
                    }
                    case 14: {
                        cell = this.readFormulaRef(this.buffer = this.stream.readPayload(), 0, cell);
                        cell.setValue(3, Byte.valueOf(this.buffer[4]));
                        continue;
                    }
                    case 15: {
                        cell = this.readFormulaRef(this.buffer = this.stream.readPayload(), 0, cell);
                        if (this.buffer[4] != 0) {
                            cell.setValue(2, Boolean.TRUE);
                            continue;
                        }
                        cell.setValue(2, Boolean.FALSE);
                        continue;
                    }
                    case 16: {
                        cell = this.readFormulaRef(this.buffer = this.stream.readPayload(), 0, cell);
                        cell.setValue(1, Double.valueOf(ByteUtil.readDouble(this.buffer, 4)));
                        continue;
                    }
                    case 17: {
                        cell = this.readFormulaRef(this.buffer = this.stream.readPayload(), 0, cell);
                        cell.setString(BinaryRecords.readUnicodeString(this.buffer, 4));
                        continue;
                    }
                    case 18: {
                        cell = this.readFormulaRef(this.buffer = this.stream.readPayload(), 0, cell);
                        final int index = ByteUtil.readInt(this.buffer, 4);
                        if (index < this.styleSet.size()) {
                            richString = this.styleSet.get(index);
                            richString.refCount++;
                            break;
                        }
                        continue;
                    }
                    default: {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                }
            }
            else {
                // An inline rich string is parsed from offset 8 and looked up in the pool. An
                // equal string already pooled is reused with its count raised; otherwise the new
                // string is added, so equal strings end up shared.
                cell = this.readCellFormat(this.buffer = this.stream.readPayload(), 0, row);
                richString = RichStringReader.read(this.buffer, 8, this.sheet.formatContext);
                final RichString existing = this.styleSet.find(richString);
                if (existing != null) {
                    existing.refCount++;
                    richString = existing;
                }
                else {
                    this.styleSet.add(richString);
                }
            }
            // Reached only by the inline string case and by the two pool-index cases after a
            // break; every other case continues before this line.
            cell.setStringValue(4, richString, false);
        }
    }
    
    /**
     * Reads a row record into the row store, creating the row if needed, and returns its index for
     * the cell records that follow. Byte 11 holds the outline level in bits 0 to 2, then
     * collapsed, hidden, a bit that clears auto height, and the custom flag.
     */
    public final int readRow() {
        final int row = ByteUtil.readInt(this.buffer = this.stream.readPayload(), 0);
        final Row2 rowRecord = this.styles.getRowStore().fetchRow(row, true);
        rowRecord.setHeight(ByteUtil.readUnsignedShort(this.buffer, 8));
        rowRecord.setLevel((byte) (this.buffer[11] & 0xFF & 0x7));
        rowRecord.setCollapsed((this.buffer[11] & 0xFF & 0x8) != 0x0);
        rowRecord.setHidden((this.buffer[11] & 0xFF & 0x10) != 0x0);
        rowRecord.setAutoHeight((this.buffer[11] & 0xFF & 0x20) >> 5 != 1);
        rowRecord.setCustomFlag((this.buffer[11] & 0xFF & 0x40) != 0x0);
        // The row style is read only when the row reports a custom format, and the int at 4 is
        // mapped through sharedStrings.
        if (rowRecord.isCustomFormat()) {
            rowRecord.setStyleIndex(this.sharedStrings.getStyleIndex(ByteUtil.readInt(this.buffer, 4)));
        }
        return row;
    }
    
    /**
     * Applies one column-info record to columns first through last. A style id that maps to a
     * negative index falls back to 15. Byte 16 bit 0 hides the columns, byte 17 bit 4 marks them
     * collapsed, and the low 3 bits of byte 17 give the outline level.
     */
    public final void readColumnInfo() {
        final byte[] payload = this.buffer = this.stream.readPayload();
        boolean collapsed = false;
        int first = ByteUtil.readInt(payload, 0);
        final int last = ByteUtil.readInt(this.buffer, 4);
        final int width = ByteUtil.readInt(this.buffer, 8);
        final int style = ByteUtil.readInt(this.buffer, 12);
        int styleIndex = this.sharedStrings.getStyleIndex(style);
        if (styleIndex < 0) {
            styleIndex = 15;
        }
        final int hidden = ((this.buffer[16] & 0xFF & 0x1) != 0x0) ? 1 : 0;
        final int customWidth = this.buffer[16] & 0xFF & 0x2;
        if ((0x10 & (this.buffer[17] & 0xFF)) != 0x0) {
            collapsed = true;
        }
        final int outlineLevel = this.buffer[17] & 0xFF & 0x7;
        final SegmentedValues columns = this.book.getWorksheetCells().getColumns();
        for (; first <= last; first++) {
            Cell4 column;
            // a range reaching the last column is stored once instead of per column
            if (last >= 16383) {
                column = columns.getHead();
                column.setIndex(first);
            }
            else {
                column = columns.get(first);
            }
            column.setFormatIndex(styleIndex);
            // Widths below padding + 256 are scaled over that whole span, and larger ones lose the
            // padding first, so a raw width of padding + 512 gives exactly 2.0.
            final int padding = ScaleUtil.offset;
            final int limit = padding + 256;
            if (width < limit) {
                column.setWidth((double) width / (double) limit);
            }
            else {
                column.setWidth((double) (width - padding) / 256.0);
            }
            if (hidden != 0) {
                column.setHidden(true);
            }
            column.setLevel((byte) outlineLevel);
            column.setExtended(collapsed);
            // A range that reaches the last column writes the head column once and stops, so the
            // loop does not walk thousands of columns.
            if (last >= 16383) {
                break;
            }
        }
    }
    
    /**
     * Reads sheet properties: summary positions from bits 6 and 7 of byte 0, then compatFlag and
     * fit-to-page from bit 0 of byte 1. The tab color is decoded from offset 3, followed by the
     * first visible row and column and the code name.
     */
    public final void readSheetProperties() throws Exception {
        this.buffer = this.stream.readPayload();
        this.book.getOutline().summaryRowBelow = (this.buffer[0] & 0xFF & 0x40) != 0x0;
        this.book.getOutline().summaryColumnRight = (this.buffer[0] & 0xFF & 0x80) != 0x0;
        this.compatFlag = (this.buffer[1] & 0xFF & 0x1) != 0x0;
        this.book.fitToPage = this.compatFlag;
        // This outline-symbols setting can be overwritten later by the view record in
        // readSheetViews.
        this.book.setShowOutlineSymbols((this.buffer[1] & 0xFF & 0x4) != 0x0);
        final int flag = this.buffer[2] & 0xFF & 0x1;
        final boolean[] missing = { false };
        final CellColor tabColor = this.readRkValue(this.buffer, 3, missing);
        final boolean noColor = missing[0];
        this.book.tabColor = tabColor;
        // A value of -1 at offset 11 or 15 keeps the current first visible row or column.
        final int syncRow = ByteUtil.readInt(this.buffer, 11);
        if (syncRow != -1) {
            this.book.firstVisibleRow = syncRow;
        }
        final int syncColumn = ByteUtil.readInt(this.buffer, 15);
        if (syncColumn != -1) {
            this.book.firstVisibleColumn = syncColumn;
        }
        this.book.codeName = BinaryRecords.readUnicodeString(this.buffer, 19);
    }
    
    /**
     * Reads the sheet-views block. A new selection list is added to book first; then, until id
     * 134, view records (137) set display flags, 151 fills the pane and 152 adds a selection to
     * the active selection list.
     */
    public final void readSheetViews() {
        this.stream.skip(1L);
        final TableRecordList selections = new TableRecordList(this.book);
        this.book.addSelections(selections);
        int nextId;
        while ((nextId = this.recordType = this.stream.nextId()) != 134) {
            if (nextId != 137) {
                if (nextId != 151) {
                    if (nextId != 152) {
                        this.recordPos = this.stream.payloadSize();
                        this.stream.skip(this.recordPos);
                        continue;
                    }
                    this.readTableRecord(this.book.getActiveSelection());
                    continue;
                }
                this.readPageSetup(this.book.getPane());
                continue;
            }
            final byte[] payload = this.buffer = this.stream.readPayload();
            // Display flags use bits 1 to 6 of byte 0 and bit 0 of byte 1; the view type in byte 2
            // is changed only for 1 or 2.
            this.book.setShowFormulas((payload[0] & 0xFF & 0x2) != 0x0);
            this.book.setShowGridlines((this.buffer[0] & 0xFF & 0x4) != 0x0);
            this.book.setShowHeadings((this.buffer[0] & 0xFF & 0x8) != 0x0);
            this.book.setShowZeros((this.buffer[0] & 0xFF & 0x10) != 0x0);
            this.book.setRightToLeft((this.buffer[0] & 0xFF & 0x20) != 0x0);
            this.book.setSelected((this.buffer[0] & 0xFF & 0x40) != 0x0);
            this.book.setShowOutlineSymbols((this.buffer[1] & 0xFF & 0x1) != 0x0);
            final byte viewType = this.buffer[2];
            if (viewType != 1) {
                if (viewType == 2) {
                    this.book.setViewType(2);
                }
            }
            else {
                this.book.setViewType(1);
            }
            // These first visible row and column values overwrite any set by readSheetProperties.
            this.book.firstVisibleRow = ByteUtil.readInt(this.buffer, 6);
            this.book.firstVisibleColumn = ByteUtil.readInt(this.buffer, 10);
            this.book.setHeaderColorIndex(ByteUtil.readInt(this.buffer, 14));
            this.book.setZoom(ByteUtil.readShort(this.buffer, 18));
        }
        this.stream.skip(1L);
    }
    
    /**
     * Sets the default column width, standard row height and outline levels. The width int at 0 is
     * either a raw width, converted as in readColumnInfo, or -1, which means a character count at
     * offset 4 is converted instead.
     */
    public final void readSheetFormatInfo() {
        final byte[] payload = this.buffer = this.stream.readPayload();
        final int width = ByteUtil.readInt(payload, 0);
        double defaultWidth = 0.0;
        if (width == -1) {
            // width given in characters, converted through the workbook's character width
            final int chars = ByteUtil.readUnsignedShort(this.buffer, 4);
            final int charWidth = this.workbook.i0().getCharWidth();
            final int baseChars = chars & 0xFFFF;
            final int padding = ScaleUtil.offset;
            // Integer division rounds (charWidth * count + padding) / count down; one is added,
            // the result is multiplied back by the count and the padding is taken off, and
            // dividing by the character width turns it into characters.
            final double pixels = ((charWidth * baseChars + padding) / baseChars + 1) * baseChars - padding;
            final double divisor = this.workbook.i0().getCharWidth();
            defaultWidth = pixels / divisor;
        }
        else {
            double computed;
            if (ScaleUtil.offset + 256 > width) {
                final double value = width;
                final double padding = ScaleUtil.offset;
                computed = value / (padding + 256.0);
            }
            else {
                final double value = width - ScaleUtil.offset;
                computed = value / 256.0;
            }
            // A negative computed width leaves the default at 0.0.
            if (!(computed < 0.0)) {
                defaultWidth = computed;
            }
        }
        this.book.getWorksheetCells().getColumns().setDefaultWidth(defaultWidth);
        final int height = ByteUtil.readUnsignedShort(this.buffer, 6) & 0xFFFF;
        // Bit 1 of byte 8 set gives a standard height of 0; otherwise the unsigned short at 6 is
        // used.
        final int standardHeight = ((this.buffer[8] & 0xFF & 0x2) == 0x0) ? height : 0;
        this.book.getWorksheetCells().setStandardHeight(standardHeight);
        this.book.getWorksheetCells().setRowOutlineLevel(this.buffer[10]);
        this.book.getWorksheetCells().setColumnOutlineLevel(this.buffer[11]);
    }
}
