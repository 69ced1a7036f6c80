/*
 * Parses a stream of binary records into the workbook's section. Each record is a 2-byte id, a
 * 2-byte length and a body, which readBuffer loads into data. parseAll loops over ids and sends
 * each known id to a reader, skipping any other body. A reader either updates section-wide
 * settings, opens a new BlockGraph (readSignature) or appends a decoded Record to the current
 * block. All readers share the cursor fields (opcode, dataLength, data, pending), so each must
 * consume exactly its own record. readHeader and readPhi read one id too far, then call seek(-2)
 * or skip(-2) to step back over it.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import java.util.ArrayList;

import app.biff.util.ByteUtil;
import app.biff.util.CellRecord;
import app.util.collections.ListUtils;
import app.chart.ByteEncoder;

public class CodeParser {
    /**
     * Taken from the workbook. The 406, 404 and 405 readers write settings into it, and
     * readSignature registers each new block with it.
     */
    public ChangeTrackingList section;
    public ByteStream stream;
    /**
     * Used only by the three-argument copyBlock to measure how many bytes of a length-prefixed
     * block to keep.
     */
    public ByteScanner scanner;
    /**
     * Workbook handed to the CellFormat3, PaneReader and Cell2 objects built during parsing.
     */
    public Workbook4 context;
    /**
     * Block that decoded records are appended to. It is null until a 312 record runs
     * readSignature, so any record that adds to it must come after one.
     */
    public BlockGraph block;
    /**
     * Two-byte scratch buffer passed to every stream.readShort call.
     */
    public byte[] lengthBuf;
    /**
     * Body of the most recently read record. Each readBuffer call replaces it, and it is null
     * after a zero-length body, so a reader must finish with one body before reading the next.
     */
    public byte[] data;
    /**
     * Length of the last body. It is masked with 65535 when skipping or sizing, so values above
     * 32767 count as positive.
     */
    public int dataLength;
    /**
     * Id of the last record read, kept so readers that look ahead can test it.
     */
    public int opcode;
    /**
     * Set after a 334 or 336 record. The next 320 or 311 record then reads nested records until
     * its closing id (335 or 337), which clears it.
     */
    public boolean pending = false;

    /**
     * Binds the parser to a stream and a workbook; block stays null until a 312 record is parsed.
     */
    public CodeParser(ByteStream stream, Workbook4 workbook) {
        this.stream = stream;
        this.lengthBuf = new byte[2];
        this.context = workbook;
        this.section = workbook.getSection();
        this.scanner = new FullTracker();
        scanner.setVisible(true);
    }

    /**
     * Reads a 2-byte count, then that many 8-byte entries of four shorts (first/last row,
     * first/last column) into out, and returns the offset just past the last entry read. The loop
     * also stops once pos reaches the end of data, so a count larger than the body yields fewer
     * entries. Example: offset 16 with count 2 reads entries at 18 and 26 and returns 34; a count
     * of zero or less returns offset + 2.
     */
    public static int readEntryList(byte[] data, int offset, ArrayList out) {
        short count = ByteUtil.readShort(data, offset);
        int pos = offset + 2;
        for (int i = 0; i < count && pos < data.length; i++) {
            CellRange2 entry = new CellRange2();
            entry.firstRow = ByteUtil.readShort(data, pos);
            entry.lastRow = ByteUtil.readShort(data, pos + 2);
            entry.firstColumn = ByteUtil.readShort(data, pos + 4);
            entry.lastColumn = ByteUtil.readShort(data, pos + 6);
            ListUtils.addAndIndex(out, entry);
            pos += 8;
        }
        return pos;
    }

    /**
     * Decodes one 8-byte range. Rows are shorts at offset and offset+2, but each column is only
     * the unsigned byte at offset+4 or offset+6 (0–255), unlike readEntryList, which reads columns
     * as shorts. Bytes offset+5 and offset+7 are not read.
     */
    public static CellRange2 readEntry(byte[] data, int offset) {
        CellRange2 entry = new CellRange2();
        entry.firstRow = ByteUtil.readShort(data, offset);
        entry.lastRow = ByteUtil.readShort(data, offset + 2);
        entry.firstColumn = data[offset + 4] & 255;
        entry.lastColumn = data[offset + 6] & 255;
        return entry;
    }

    /**
     * Returns a copy of the 16 bytes starting at offset; System.arraycopy throws if fewer than 16
     * remain. Used for the guid, key, salt and raw-data fields.
     */
    public static byte[] copyBlock(byte[] data, int offset) {
        byte[] out = new byte[16];
        System.arraycopy(data, offset, out, 0, 16);
        return out;
    }

    /**
     * Sets range.relative from bit 0x4 of the byte at offset+4, then lets RangeReader decode the
     * reference into a new CellFormat3 bound to context. Returns the end offset RangeReader
     * reports, which callers use as the start of the next field.
     */
    public final int readRange(int offset, ObjectData range) throws Exception {
        range.relative = ((data[offset + 4] & 255) & 4) != 0;
        CellFormat3 ref = new CellFormat3(context);
        int end = RangeReader.read(data, offset, ref);
        range.format = ref;
        return end;
    }

    /**
     * Decodes one reference instruction starting 4 bytes past offsetHolder[0] and writes the
     * position after it back into offsetHolder[0], so callers can read instructions back to back.
     * Layout: id (2), token type (1), flags (1: bit 0 external, bit 1 relative), an 8-byte area,
     * then either a book index, an option byte and an optional name, or three shorts. Example: a
     * non-external instruction at 36 reads the id at 40, type at 42, flags at 43, area 44–51,
     * shorts 52–57, and leaves 58 in the holder.
     */
    public final Record readInstruction(int[] offsetHolder) {
        CellRecord instruction = new CellRecord();
        int pos = offsetHolder[0] + 4;
        instruction.id = ByteUtil.readUnsignedShort(data, pos) & '\uffff';
        int pos2 = pos + 2;
        instruction.tokenType = data[pos2];
        pos2++;
        instruction.external = ((data[pos2] & 255) & 1) != 0;
        instruction.relative = ((data[pos2] & 255) & 2) != 0;
        pos2++;
        // Type 24 has 5 extra bytes before the area, which are skipped. Its low five bits are 24,
        // so neither case below sets a range for it.
        if (instruction.tokenType == 24)
            pos2 += 5;
        // Only the low five bits choose the form: 4 or 26 is a single cell (row short, column
        // byte) and 5 or 27 is an area. For example, type 0x24 (36) masks to 4 and is read as a
        // single cell.
        switch (instruction.tokenType & 255 & 0x1F) {
            case 4:
            case 26:
                short value = ByteUtil.readShort(data, pos2);
                instruction.row = value;
                int idx = data[pos2 + 2] & 255;
                instruction.column = idx;
                // A single cell is stored as a range whose first and last cell are the same.
                instruction.range = CellRange2.of(value, idx, value, idx);
                break;

            case 5:
            case 27:
                CellRange2 entry = readEntry(data, pos2);
                instruction.range = entry;
                break;
        }
        // The area always takes 8 bytes whatever the type, so types matched by neither case still
        // skip it.
        pos2 += 8;
        if (instruction.external) {
            instruction.bookIndex = ByteUtil.readShort(data, pos2);
            pos2 += 2;
            byte b = data[pos2];
            instruction.option = b;
            // The name starts 1 byte after the option byte when that byte is 0, and 4 bytes after
            // otherwise. readOptionalString works through offsetHolder, and the position it leaves
            // there becomes pos2.
            offsetHolder[0] = pos2 + ((b == 0) ? 1 : 4);
            instruction.name = BiffStringUtil.readOptionalString(data, offsetHolder);
            pos2 = offsetHolder[0];
        } else {
            instruction.bookIndex = ByteUtil.readShort(data, pos2);
            pos2 += 2;
            instruction.firstSheet = ByteUtil.readShort(data, pos2);
            pos2 += 2;
            instruction.lastSheet = ByteUtil.readShort(data, pos2);
            pos2 += 2;
        }
        offsetHolder[0] = pos2;
        return instruction;
    }

    /**
     * Reads records until id 10, dispatching each known id and skipping the body of any other. Ids
     * 428, 311, 330, 338, 339, 315, 320, 333, 2056, 318, 331 and 28 add to block, and 317 writes
     * into block.info, so all of them use the block created by the latest 312 record. Each reader
     * consumes its own length and body, leaving the stream at the next id.
     */
    public void parseAll() throws Exception {
        while (true) {
            opcode = stream.readShort(lengthBuf);
            // record id 10 ends the stream
            if (opcode == 10)
                return;
            switch (opcode) {
                case 428:
                    block.records.add(readMethodInfo());
                    continue;
                case 404:
                    readAuthor();
                    continue;
                case 311:
                    block.records.add(readFieldBlock());
                    continue;
                // Starts a new block; records after this one are added to it.
                case 312:
                    readSignature();
                    continue;
                // Section settings; the defaultLevel read here decides the layout readLoad expects
                // for later 2056 records.
                case 406:
                    readRangeBlock();
                    continue;
                case 330:
                    block.records.add(readGoto());
                    continue;
                case 317:
                    readTryRange();
                    continue;
                case 338:
                    block.records.add(readSpecial());
                    continue;
                case 339:
                    block.records.add(readCatchBlock());
                    continue;
                case 315:
                    block.records.add(readPhi());
                    continue;
                case 320:
                    block.records.add(readTypeBlock());
                    continue;
                case 333:
                    block.records.add(readSourceRef());
                    continue;
                case 2056:
                    block.records.add(readLoad());
                    continue;
                case 318:
                    block.records.add(readAnnotation());
                    continue;
                case 331:
                    block.records.add(readCatch());
                    continue;
                case 28:
                    block.records.add(readTableSwitch());
                    continue;
                case 405:
                    readRevision();
                    continue;
                // These bodies are skipped, but the flag makes the next 320 or 311 record read its
                // nested records.
                case 334:
                case 336:
                    dataLength = stream.readShort(lengthBuf);
                    stream.skip(dataLength & 65535);
                    pending = true;
                    continue;
            }
            // Any other id: read the length and skip the body, treating the length as unsigned
            // 16-bit.
            dataLength = stream.readShort(lengthBuf);
            stream.skip(dataLength & 65535);
        }
    }

    /**
     * Fills head2 from a 340 record if the next record is one; otherwise it steps back over the id
     * just read and leaves head2 unchanged. Fields sit at fixed offsets: a title from 4 whose
     * length is byte 2 (data[3] == 0 is passed as the wide flag), an int at 66, flag byte 70, a
     * short at 74, selector bytes 76 and 78, bytes 79 and 80, and a short at 81 stored in
     * attribute slot 3.
     */
    public final void readHeader(Cell2 head2) throws Exception {
        if (((this.opcode = this.stream.readShort(this.lengthBuf)) & 65535) != 340) {
            this.stream.seek(-2);
            return;
        }
        readBuffer();
        ByteUtil.readShort(this.data, 0);
        int titleLen = this.data[2] & 255;
        boolean wide = (this.data[3] == 0);
        String title = BiffStringUtil.decodeString(this.data, 4, wide, titleLen);
        head2.setName(title);
        head2.setReference(ByteUtil.readInt(this.data, 66));
        head2.setHidden((this.data[70] & 255 & 0x2) != 0);
        head2.setMarked((this.data[70] & 255 & 0x80) != 0);
        head2.setIndex(ByteUtil.readShort(this.data, 74));
        // 1 marks primary and 2 secondary; any other value sets neither.
        switch (this.data[76]) {
            case 1:
                head2.setPrimary(true);
                break;
            case 2:
                head2.setSecondary(true);
                break;
        }
        // Values 1–4 set the kind to that same value; anything else leaves it as it was.
        switch (this.data[78]) {
            case 1:
                head2.setKind(1);
                break;
            case 2:
                head2.setKind(2);
                break;
            case 3:
                head2.setKind(3);
                break;
            case 4:
                head2.setKind(4);
                break;
        }
        head2.setLevel(this.data[79]);
        head2.setOrder(this.data[80]);
        head2.getAttributes().set(3, ByteUtil.readShort(this.data, 81));
    }

    // returns the scanned bytes prefixed by the given length
    public final byte[] copyBlock(byte[] data, int offset, int length) {
        // Runs the scanner across the declared span until it has no more input or next() returns
        // false; getOffset() then tells how far it got. The header holds the declared length,
        // while the copied body and the array size follow the scanned count, so callers advance by
        // result.length - 2. Example: offset 40, length 10 and a scanner stopping at 46 give an
        // 8-byte result whose first short is 10 and whose body is data[40..45].
        this.scanner.reset(data, offset, offset + length);
        while (this.scanner.hasNext() && this.scanner.next()) ;
        int scanned = this.scanner.getOffset() - offset + 2;
        byte[] result = new byte[scanned];
        ByteEncoder.writeShort(result, 0, (short) length);
        System.arraycopy(data, offset, result, 2, scanned - 2);
        return result;
    }

    /**
     * Builds a PaneState from a 320 record: the common header at 0, ranges at 14 and 22, a short
     * at 30, an int count at 32 and that many instructions from 36. If pending is set, it then
     * reads the following records as children. It adds 330 and 315 records, skips others, and
     * stops at 335, whose body is skipped and which clears pending.
     */
    public final Record readTypeBlock() throws Exception {
        PaneState state = new PaneState();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        xf.applyTo(state);
        state.firstRange = readEntry(this.data, 14);
        state.secondRange = readEntry(this.data, 22);
        state.section = ByteUtil.readShort(this.data, 30);
        int count = ByteUtil.readInt(this.data, 32);
        int offset = 36;
        // Each instruction starts where the previous one ended, as reported through the holder; a
        // count of zero or less reads none.
        for (int i = 0; i < count; i++) {
            int[] holder = {offset};
            Record instr = readInstruction(holder);
            state.getChildren().add(instr);
            offset = holder[0];
        }
        // The nested readers overwrite data; this record's own body is no longer needed at this
        // point.
        if (this.pending) {
            while (true) {
                this.opcode = this.stream.readShort(this.lengthBuf);
                if (this.opcode == 335) {
                    this.pending = false;
                    this.dataLength = this.stream.readShort(this.lengthBuf);
                    this.stream.skip(this.dataLength & 65535);
                    break;
                }
                switch (this.opcode) {
                    case 330:
                        state.getChildren().add(readGoto());
                        continue;
                    case 315:
                        state.getChildren().add(readPhi());
                        continue;
                }
                this.dataLength = this.stream.readShort(this.lengthBuf);
                this.stream.skip(this.dataLength & 65535);
            }
        }
        return state;
    }

    /**
     * Builds an ExtendedRecord from a 311 record by copying header fields across, then reads a
     * flag byte at 14, a range at 16, an int count at 24 and that many instructions from 28. While
     * pending is set, it collects following 330 and 315 records into the detail list and skips
     * others. Id 337 closes the group and clears pending.
     */
    public final Record readFieldBlock() throws Exception {
        ExtendedRecord rec = new ExtendedRecord();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        rec.offset = xf.length;
        rec.enabled = xf.flagLocked;
        rec.length = xf.level;
        rec.active = xf.flagHidden;
        // Header types 0–3 map to counts 5 down to 2 (count = 5 - type); other types leave count
        // at its default.
        switch (xf.type) {
            case 0:
                rec.count = 5;
                break;
            case 1:
                rec.count = 4;
                break;
            case 2:
                rec.count = 3;
                break;
            case 3:
                rec.count = 2;
                break;
        }
        rec.readOnly = ((this.data[14] & 255 & 0x1) != 0);
        rec.source = readEntry(this.data, 16);
        int count = ByteUtil.readInt(this.data, 24);
        int offset = 28;
        for (int i = 0; i < count; i++) {
            int[] holder = {offset};
            Record instr = readInstruction(holder);
            rec.getDetail().add(instr);
            offset = holder[0];
        }
        if (this.pending) {
            while (true) {
                this.opcode = this.stream.readShort(this.lengthBuf);
                if (this.opcode == 337) {
                    this.pending = false;
                    this.dataLength = this.stream.readShort(this.lengthBuf);
                    this.stream.skip(this.dataLength & 65535);
                    break;
                }
                switch (this.opcode) {
                    case 330:
                        rec.getDetail().add(readGoto());
                        continue;
                    case 315:
                        rec.getDetail().add(readPhi());
                        continue;
                }
                this.dataLength = this.stream.readShort(this.lengthBuf);
                this.stream.skip(this.dataLength & 65535);
            }
        }
        return rec;
    }

    /**
     * Decodes a 315 record together with any 60 records after it, keeping every body as a chunk
     * that PaneReader receives for string values. After the header it reads a flag short at 14,
     * bytes 16–17, shorts at 18 and 20, an int at 22, a child count at 26, optional ranges from
     * 28, then a previous and a current value. Bits 3–5 and bits 0–2 of the flags choose the kinds
     * of these values. Last, it reads one 340 header per child from the stream.
     */
    public final Record readPhi() throws Exception {
        CellBlockRecord block = new CellBlockRecord();
        readBuffer();
        ArrayList<byte[]> chain = new ArrayList<>();
        ListUtils.addAndIndex(chain, this.data);
        // records with id 60 continue the current one
        while (((this.opcode = this.stream.readShort(this.lengthBuf)) & 65535) == 60) {
            readBuffer();
            ListUtils.addAndIndex(chain, this.data);
        }
        // The loop read one id past the last continuation; stepping back 2 bytes leaves it for the
        // caller.
        this.stream.skip(-2);
        byte[] header = chain.get(0);
        // readBuffer left data pointing at the last continuation, so the first chunk is restored
        // before the fixed fields are read.
        this.data = header;
        SheetStreamReader.readXfRecord(header, 0).applyTo(block);
        // Example: flags 0x0112 set hasFirstRange (0x100) and select a double for both values,
        // since bits 0–2 are 2 and (0x0112 >> 3) & 7 is also 2.
        short flags = ByteUtil.readShort(this.data, 14);
        block.outlined = ((flags & 0x40) != 0);
        block.collapsed = ((flags & 0x80) != 0);
        block.hasFirstRange = ((flags & 0x100) != 0);
        boolean skipFirstRange = ((flags & 0x200) != 0);
        block.shared = ((flags & 0x400) != 0);
        block.enabled = ((flags & 0x800) != 0);
        block.hasLastRange = ((flags & 0x1000) != 0);
        boolean skipLastRange = ((flags & 0x2000) != 0);
        block.interval = this.data[16] & 255;
        block.expanded = ((this.data[17] & 255 & 0x1) != 0);
        block.selected = ((this.data[17] & 255 & 0x2) != 0);
        block.hiddenItem = ((this.data[17] & 255 & 0x4) != 0);
        int derivedFlag = this.data[17] & 255 & 0x8;
        block.row = ByteUtil.readShort(this.data, 18);
        block.column = ByteUtil.readShort(this.data, 20);
        int formulaLength = ByteUtil.readInt(this.data, 22);
        short childCount = ByteUtil.readShort(this.data, 26);
        int offset = 28;
        // A range is read only when its present bit is set and its skip bit is clear. Each read
        // moves offset past the range, so the second range starts where the first ended.
        if (block.hasFirstRange && !skipFirstRange) {
            block.firstRange = new ObjectData();
            offset = readRange(offset, block.firstRange);
        }
        if (block.hasLastRange && !skipLastRange) {
            block.lastRange = new ObjectData();
            offset = readRange(offset, block.lastRange);
        }
        int consumed = 0;
        // The previous value is parsed only when the int at 22 is positive. Kinds are 1 int (4
        // bytes), 2 double (8 bytes), 3 string via PaneReader, 4 a two-byte pair, 5 a
        // length-prefixed formula.
        if (formulaLength > 0)
            switch (flags >> 3 & 0x7) {
                case 1:
                    block.previousValue = new BorderStyle(block.column);
                    (block.previousValue).type = 6;
                    (block.previousValue).value = ByteUtil.readInt(this.data, offset);
                    offset += 4;
                    break;
                case 2:
                    block.previousValue = new BorderStyle(block.column);
                    (block.previousValue).type = 1;
                    (block.previousValue).value = ByteUtil.readDouble(this.data, offset);
                    offset += 8;
                    break;
                case 3:
                    block.previousValue = new BorderStyle(block.column);
                    (block.previousValue).type = 4;
                    // data, offset and consumed are taken from the reader afterwards, and consumed
                    // becomes the first readAt argument for the current value.
                    PaneReader reader = new PaneReader(chain, this.context);
                    (block.previousValue).value = reader.readAt(0, this.data, offset);
                    this.data = reader.buffer;
                    consumed = reader.count;
                    offset = reader.end;
                    break;
                case 4:
                    block.previousValue = new BorderStyle(block.column);
                    // A first byte of 0 stores the second byte as an unsigned number (type 3). Any
                    // other first byte makes a boolean (type 2) that is true only when the second
                    // byte is 1.
                    if (this.data[offset] == 0) {
                        (block.previousValue).type = 3;
                        (block.previousValue).value = (this.data[offset + 1] & 255);
                    } else {
                        (block.previousValue).type = 2;
                        (block.previousValue).value = (this.data[offset + 1] == 1) ? Config.TRUE : Config.FALSE;
                    }
                    offset += 2;
                    break;
                case 5:
                    block.previousValue = new BorderStyle(block.column);
                    // formulaLength is reused for the formula's own 2-byte length; a zero length
                    // leaves previousValue without a type or value.
                    formulaLength = ByteUtil.readShort(this.data, offset);
                    offset += 2;
                    if (formulaLength > 0) {
                        byte[] formulaData = copyBlock(this.data, offset, formulaLength);
                        // Advance by the bytes the scanner kept, not by the declared length.
                        offset += formulaData.length - 2;
                        (block.previousValue).type = 5;
                        (block.previousValue).value = new CellFormula(block.row, block.column, formulaData);
                    }
                    // One more byte after the formula is skipped, including when the length is
                    // zero.
                    offset++;
                    break;
            }
        // The current value uses the same codes, but it is the last variable field, so offset is
        // not advanced after it.
        switch (flags & 0x7) {
            case 1:
                block.currentValue = new BorderStyle(block.column);
                (block.currentValue).type = 6;
                (block.currentValue).value = ByteUtil.readInt(this.data, offset);
                break;
            case 2:
                block.currentValue = new BorderStyle(block.column);
                (block.currentValue).type = 1;
                (block.currentValue).value = ByteUtil.readDouble(this.data, offset);
                break;
            case 3:
                block.currentValue = new BorderStyle(block.column);
                (block.currentValue).type = 4;
                PaneReader reader = new PaneReader(chain, this.context);
                (block.currentValue).value = reader.readAt(consumed, this.data, offset);
                this.data = reader.buffer;
                break;
            case 4:
                block.currentValue = new BorderStyle(block.column);
                if (this.data[offset] == 0) {
                    (block.currentValue).type = 3;
                    (block.currentValue).value = this.data[offset + 1] & 255;
                } else {
                    (block.currentValue).type = 2;
                    (block.currentValue).value = (this.data[offset + 1] == 1) ? Config.TRUE : Config.FALSE;
                }
                break;
            case 5:
                block.currentValue = new BorderStyle(block.column);
                // A zero length here leaves currentValue with no type or value.
                formulaLength = ByteUtil.readShort(this.data, offset);
                offset += 2;
                if (formulaLength > 0) {
                    byte[] formulaBytes = copyBlock(this.data, offset, formulaLength);
                    int i = formulaBytes.length;
                    (block.currentValue).type = 5;
                    (block.currentValue).value = new CellFormula(block.row, block.column, formulaBytes);
                    break;
                }
                break;
        }
        // Children are separate 340 records later in the stream; readHeader leaves a cell at its
        // defaults if the next record is not one.
        if (childCount != 0) {
            block.cells = new Cell2[childCount];
            for (int i = 0; i < childCount; i++) {
                block.cells[i] = new Cell2(this.context, null, false);
                readHeader(block.cells[i]);
            }
        }
        return block;
    }

    /**
     * Decodes a 2056 record whose layout depends on the section's defaultLevel. At level 12, an
     * 8-byte range at 4 is followed by the header at 12; otherwise a BinaryRecords rect sits at 4
     * and the header at 20. The int 14 bytes past the header becomes value, so it is read at 26 or
     * 34.
     */
    public final Record readLoad() throws Exception {
        FontRecord2 rec = new FontRecord2();
        readBuffer();
        int offset = 12;
        if (this.section.defaultLevel == 12) {
            rec.area = readEntry(this.data, 4);
        } else {
            rec.area = BinaryRecords.readRect(this.data, 4);
            offset = 20;
        }
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, offset);
        rec.level = xf.level;
        rec.length = xf.length;
        rec.value = ByteUtil.readInt(this.data, offset + 14);
        return rec;
    }

    /**
     * Decodes a 331 record: the header level, a range at 14, then start and end shorts at 22 and
     * 24.
     */
    public final Record readCatch() throws Exception {
        HeaderRecord5 record = new HeaderRecord5();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        record.level = xf.level;
        record.range = readEntry(this.data, 14);
        record.start = ByteUtil.readShort(this.data, 22);
        record.end = ByteUtil.readShort(this.data, 24);
        return record;
    }

    /**
     * Decodes a 330 record. count is the header level minus one, byte 14 holds three flags, and a
     * counted range list starts at 16. Unless bit 0x2 is set, a reference follows right after the
     * list. Example: a list of one entry spans 16–25, so the reference starts at 26.
     */
    public final Record readGoto() throws Exception {
        MergeRecord record = new MergeRecord();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        record.count = xf.level - 1;
        record.hidden = ((this.data[14] & 255 & 0x1) != 0);
        boolean skipRange = ((this.data[14] & 255 & 0x2) != 0);
        record.locked = ((this.data[14] & 255 & 0x4) != 0);
        ArrayList targets = new ArrayList();
        int offset = readEntryList(this.data, 16, targets);
        record.ranges = targets;
        if (!skipRange) {
            record.data = new ObjectData();
            readRange(offset, record.data);
        }
        return record;
    }

    /**
     * Decodes a 333 record: header fields, an unsigned short at 14 and a readUnicodeString string
     * at 18; bytes 16–17 are not read.
     */
    public final Record readSourceRef() throws Exception {
        ExternSheetRecord record = new ExternSheetRecord();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        record.length = xf.length;
        record.locked = xf.flagLocked;
        record.level = xf.level;
        record.hidden = xf.flagHidden;
        record.index = ByteUtil.readUnsignedShort(this.data, 14) & '\uffff';
        record.name = BiffStringUtil.readUnicodeString(this.data, 18);
        return record;
    }

    /**
     * A 338 record is taken only for its common header; the length, lock, level and hidden fields
     * are copied and nothing else is read.
     */
    public final Record readSpecial() throws Exception {
        SpanRecord record = new SpanRecord();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        record.length = xf.length;
        record.locked = xf.flagLocked;
        record.level = xf.level;
        record.hidden = xf.flagHidden;
        return record;
    }

    /**
     * Decodes a 339 record with a fixed part up to byte 30 and a variable tail read through one
     * position holder. The shorts at 22 and 28 act as flag sets: bit 0 is a boolean and bits 1–4
     * each say whether one optional string is present. Strings are read in a fixed order, and each
     * present one moves the holder, so adding or reordering them shifts every later field.
     */
    public final Record readCatchBlock() throws Exception {
        ChartRecord2 record = new ChartRecord2();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        record.index = xf.length;
        record.deleted = xf.flagHidden;
        record.autoTitle = xf.flagLocked;
        record.enabled = (xf.type == 34);
        record.anchor = ByteUtil.readShort(this.data, 14);
        record.hidden = ((this.data[16] & 255 & 0x1) != 0);
        record.locked = ((this.data[16] & 255 & 0x2) != 0);
        short keyLength = ByteUtil.readShort(this.data, 18);
        int value = this.data[20] & 255 & 0x1;
        record.bold = ((this.data[20] & 255 & 0x2) != 0);
        // Bits 2–7 of byte 20 become the mode; bit 1 is bold.
        record.setMode((byte) ((this.data[20] & 255) >> 2));
        record.setKind(this.data[21]);
        short lengthField = ByteUtil.readShort(this.data, 22);
        record.wrap = ((lengthField & 0x1) != 0);
        short strikeLength = ByteUtil.readShort(this.data, 24);
        value = this.data[26] & 255 & 0x1;
        record.italic = ((this.data[26] & 255 & 0x2) != 0);
        record.setLevel((byte) ((this.data[26] & 255) >> 2));
        record.setStyle(this.data[27]);
        short height = ByteUtil.readShort(this.data, 28);
        record.shrink = ((height & 0x1) != 0);
        record.align = this.data[30];
        // The key string starts at 31 when byte 30 is 0 and at 34 otherwise.
        int align = (this.data[30] == 0) ? 31 : 34;
        int[] holder = {align};
        record.key = BiffStringUtil.readOptionalString(this.data, holder);
        int offset = holder[0];
        // A positive short at 18 means a scanned block follows the key; the holder is then moved
        // past only the bytes the scanner kept.
        if (keyLength > 0)
            record.extraData = copyBlock(this.data, offset, keyLength);
        holder[0] = (record.extraData != null) ? (offset + record.extraData.length - 2) : offset;
        if ((lengthField & 0x2) != 0)
            record.caption = BiffStringUtil.readOptionalString(this.data, holder);
        if ((lengthField & 0x4) != 0)
            record.prefix = BiffStringUtil.readOptionalString(this.data, holder);
        if ((lengthField & 0x8) != 0)
            record.description = BiffStringUtil.readOptionalString(this.data, holder);
        if ((lengthField & 0x10) != 0)
            record.primaryName = BiffStringUtil.readOptionalString(this.data, holder);
        offset = holder[0];
        // Same pattern for the block sized by the short at 24, followed by the strings flagged in
        // the short at 28.
        if (strikeLength > 0)
            record.rawData = copyBlock(this.data, offset, strikeLength);
        holder[0] = (record.rawData != null) ? (offset + record.rawData.length - 2) : offset;
        if ((height & 0x2) != 0)
            record.format = BiffStringUtil.readOptionalString(this.data, holder);
        if ((height & 0x4) != 0)
            record.suffix = BiffStringUtil.readOptionalString(this.data, holder);
        if ((height & 0x8) != 0)
            record.note = BiffStringUtil.readOptionalString(this.data, holder);
        if ((height & 0x10) != 0)
            record.secondaryName = BiffStringUtil.readOptionalString(this.data, holder);
        offset = holder[0];
        return record;
    }

    /**
     * Decodes a 28 record. Flag bits in byte 14 set nameType, followed by shorts at 16 and 18 and
     * flags in bytes 20 and 21. Then come a 16-byte guid at 22, a start int at 38, a length int at
     * 42 and a readUnicodeString name at 46.
     */
    public final Record readTableSwitch() throws Exception {
        DimensionsRecord record = new DimensionsRecord();
        readBuffer();
        record.index = SheetStreamReader.readXfRecord(this.data, 0).level;
        // If both bits are set, the 0x1 test runs last, so nameType becomes 1; if neither is set,
        // it keeps its default.
        if (((this.data[14] & 255 & 0x2) != 0))
            record.nameType = 0;
        if (((this.data[14] & 255 & 0x1) != 0))
            record.nameType = 1;
        // index is assigned again here, so the header level assigned above does not remain.
        record.index = ByteUtil.readShort(this.data, 16);
        record.count = ByteUtil.readShort(this.data, 18);
        record.hidden = ((this.data[20] & 255 & 0x2) != 0);
        record.builtIn = ((this.data[20] & 255 & 0x80) != 0);
        record.global = ((this.data[21] & 255 & 0x1) != 0);
        record.guid = copyBlock(this.data, 22);
        record.startOffset = ByteUtil.readInt(this.data, 38);
        // The int at 42 is a length added to the start; for example, 100 and 20 give an endOffset
        // of 120.
        record.endOffset = ByteUtil.readInt(this.data, 42) + record.startOffset;
        String label = BiffStringUtil.readUnicodeString(this.data, 46);
        record.setName(label);
        return record;
    }

    /**
     * Decodes a 428 record: header type 44 sets flag 1, and every other type, 43 included, sets 0.
     * A 16-byte guid follows at 14.
     */
    public final Record readMethodInfo() throws Exception {
        GuidRecord record = new GuidRecord();
        readBuffer();
        int type = SheetStreamReader.readXfRecord(this.data, 0).type;
        if (type == 43) {
            record.flag = 0;
        } else if (type == 44) {
            record.flag = 1;
        } else {
            record.flag = 0;
        }
        record.guid = copyBlock(this.data, 14);
        return record;
    }

    /**
     * Decodes a 318 record: the name string starts at 14 and the comment at 271, a fixed position
     * that does not depend on the name's length.
     */
    public final Record readAnnotation() throws Exception {
        NameRecord record = new NameRecord();
        readBuffer();
        RecordHeader xf = SheetStreamReader.readXfRecord(this.data, 0);
        record.length = xf.length;
        record.locked = xf.flagLocked;
        record.level = xf.level;
        record.hidden = xf.flagHidden;
        record.name = BiffStringUtil.readUnicodeString(this.data, 14);
        record.comment = BiffStringUtil.readUnicodeString(this.data, 271);
        return record;
    }

    /**
     * Handles a 312 record by creating a BlockGraph on the section, registering it and making it
     * the target for later records. It then fills the block's info: 16 raw bytes at 14, a short at
     * 30, a readUnicodeString name at 32, a SectionReader record at 148 and a short at 156.
     */
    public final void readSignature() throws Exception {
        readBuffer();
        this.block = new BlockGraph(this.section);
        this.section.addEntry(this.block);
        SheetStreamReader.readXfRecord(this.data, 0);
        FontInfo info = this.block.info;
        info.rawData = copyBlock(this.data, 14);
        info.heightTwips = ByteUtil.readShort(this.data, 30);
        info.fontName = BiffStringUtil.readUnicodeString(this.data, 32);
        info.fontData = SectionReader.readRecord(this.data, 148);
        info.underlineStyle = ByteUtil.readShort(this.data, 156);
    }

    /**
     * Copies the 317 body into the current block's info as shorts, one per 2 bytes; for example, a
     * 6-byte body gives three values from offsets 0, 2 and 4. Needs a block from an earlier 312
     * record.
     */
    public final void readTryRange() throws Exception {
        readBuffer();
        FontInfo info = this.block.info;
        info.formats = new int[(this.dataLength & 65535) / 2];
        for (int i = 0; i < (this.dataLength & 65535); i += 2)
            info.formats[i / 2] = ByteUtil.readShort(this.data, i);
    }

    /**
     * Loads section-wide settings from a 406 record: a short at 0, five flag bits in byte 4, a
     * 16-byte key and salt at 6 and 22, ints at 38 and 42, two bits of byte 46 and a short at 48.
     */
    public final void readRangeBlock() throws Exception {
        readBuffer();
        this.section.maxLevel = ByteUtil.readShort(this.data, 0);
        this.section.sharable = ((this.data[4] & 255 & 0x1) != 0);
        this.section.hidden = ((this.data[4] & 255 & 0x2) != 0);
        this.section.visible = ((this.data[4] & 255 & 0x4) != 0);
        this.section.autoSave = ((this.data[4] & 255 & 0x8) != 0);
        this.section.compressed = ((this.data[4] & 255 & 0x10) != 0);
        this.section.key = copyBlock(this.data, 6);
        this.section.salt = copyBlock(this.data, 22);
        this.section.minLevel = ByteUtil.readInt(this.data, 38);
        // Later 2056 records take their layout from this value; 12 selects the 8-byte range form.
        this.section.defaultLevel = ByteUtil.readInt(this.data, 42);
        // visible is assigned a second time here, and this value (true when bit 0 of byte 46 is
        // clear) is the one kept.
        this.section.visible = ((this.data[46] & 255 & 0x1) == 0);
        this.section.cacheDirty = ((this.data[46] & 255 & 0x2) != 0);
        this.section.timeoutSeconds = ByteUtil.readShort(this.data, 48);
    }

    /**
     * Decodes a 405 record: an int at 0 and a readUnicodeString string at 4, both stored on the
     * section.
     */
    public final void readRevision() throws Exception {
        readBuffer();
        this.section.revision = ByteUtil.readInt(this.data, 0);
        this.section.owner = BiffStringUtil.readUnicodeString(this.data, 4);
    }

    /**
     * Decodes a 404 record: a non-zero byte 0 means locked, followed by a long at 4 and a
     * readUnicodeString string at 12.
     */
    public final void readAuthor() throws Exception {
        readBuffer();
        this.section.locked = this.data[0] != 0;
        this.section.timestamp = ByteUtil.readLong(this.data, 4);
        this.section.author = BiffStringUtil.readUnicodeString(this.data, 12);
    }

    /**
     * Reads the next 2-byte length, then exactly that many body bytes into a new array; a zero
     * length reads nothing and sets data to null. Each reader calls it first, right after the id
     * has been read.
     */
    public final void readBuffer() throws Exception {
        this.dataLength = this.stream.readShort(this.lengthBuf);
        if ((this.dataLength & 65535) != 0) {
            this.data = new byte[this.dataLength];
            this.stream.readFully(this.data);
        } else {
            this.data = null;
        }
    }
}
