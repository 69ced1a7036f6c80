/*
 * Reads a run of binary records from a ByteStream and fills a ShapeProperties2 object and a
 * ChartItem3 sheet item that it gets from the workbook. read() first takes a leading record and a
 * type-220 record. It then loops, dispatching on each 16-bit record type, until it meets a type it
 * does not handle, which it pushes back by rewinding two bytes. Most reads go through
 * readRecordHeader, which leaves the type, length and payload in the shared fields recordType,
 * recordLength and data for the decoders to parse at fixed offsets. Nested records are pulled from
 * the same stream in sequence, so the methods must run in stream order.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;
import app.biff.util.ByteUtil;
import app.biff.util.Values;

public class BiffSheetReader
{
    /**
     * Either a Row, which then gets the new ShapeProperties2 as its dataSource, or any other
     * object, in which case the properties are added to the context worksheet's list instead.
     */
    public Object owner;
    /**
     * Compared as unsigned: 3 or more makes readColumns start its names at offset 44, and 4 or
     * more makes readColumnInfo read a separate colorIndex.
     */
    public byte biffVersion = (byte)0x00;
    public Workbook workbook = null;
    /**
     * Receives the shape properties when the owner is not a Row, and supplies the reference string
     * used to look up the sheet item.
     */
    public Worksheet context = null;
    public ByteStream stream;
    /**
     * Type of the last header read; set by read's loop, by readContinue and by readRecordHeader
     * only when it checks a type.
     */
    public int recordType;
    /**
     * A 16-bit length held in an int and masked with 0xFFFF wherever it is used.
     */
    public int recordLength;
    /**
     * Payload of the last record read by readRecordHeader, or null when its length was zero; each
     * read replaces it, so a decoder must finish with it before reading the next record.
     */
    public byte[] data;
    /**
     * Two-byte scratch buffer passed to every readUInt16 call.
     */
    public byte[] headerBuf;
    /**
     * Set from the low three bits of the type-220 flags, then overwritten by readDefaults with a
     * full short that picks which style decoder runs (4, 5 or 7).
     */
    public int sheetKind;
    public int sheetIndex = 0;
    /**
     * Item from the workbook's getOrCreateConnection; later readers cast it to StyledItem,
     * OdbcConnection or QueryTable according to the flags and kind.
     */
    public ChartItem3 sheet = null;
    public ShapeProperties2 shapeProperties = null;

    public BiffSheetReader(Workbook workbook, Worksheet context, ByteStream stream, Object owner, byte biffVersion, int sheetIndex)
    {
        this.owner = owner;
        this.stream = stream;
        this.biffVersion = biffVersion;
        this.workbook = workbook;
        this.context = context;
        this.sheetIndex = sheetIndex;
        this.headerBuf = new byte[2];
    }

    /**
     * The caller must already have consumed the first record's type, because readWorkbookHeader
     * reads it with -1; a type-220 record must follow.
     */
    public void read() throws Exception
    {
        this.readWorkbookHeader();
        this.readSheetHeader();

        // Ends only on a type not listed below, and that type is unread with skip(-2) so the
        // caller sees the whole header again.
        while (true)
        {
            this.recordType = this.stream.readUInt16(this.headerBuf);

            switch (this.recordType)
            {
                // Only the length is read, and the payload is skipped without decoding.
                case 239:
                    this.readNextRecord();
                    break;

                // Also consumes the nested type-135 records that this record counts.
                case 2197:
                    this.skipRecord();
                    break;

                case 2050:
                    this.readWindow();
                    break;

                case 2054:
                    this.readColumns();
                    break;

                case 2051:
                    this.readDefaults();
                    break;

                // Kept with its four-byte header rebuilt in front; shapeProperties exists here
                // because readWorkbookHeader created it.
                case 2164:
                    this.shapeProperties.payload = this.prependHeader(this.stream, this.recordType & '\uffff');
                    break;

                // Skips this record and any 2148 records that directly follow it.
                case 2148:
                    this.readContinue();
                    break;

                default:
                    // Rewinds over the type just read so the next reader starts at the header.
                    this.stream.skip(-2);
                    return;
            }
        }
    }

    /**
     * Reads the first record whatever its type, creates the ShapeProperties2 and attaches it
     * before decoding, then reads flags at offset 0, a size at 2, a second flag word at 4 and a
     * string at 10.
     */
    public final void readWorkbookHeader() throws Exception
    {
        // With -1 no type is read or checked; only the length and payload are read.
        this.readRecordHeader(-1);
        this.shapeProperties = new ShapeProperties2(this.owner);

        if (this.owner instanceof Row)
        {
            ((Row)this.owner).dataSource = this.shapeProperties;
        }
        else
        {
            this.context.getShapeProperties().add(this.shapeProperties);
        }

        int offset = 0;
        int flags = ByteUtil.readShort(this.data, offset);
        offset += 2;
        this.shapeProperties.setVisible((flags & 1) != 0);
        this.shapeProperties.setEnabled((flags & 2) != 0);
        this.shapeProperties.setSelected((flags & 4) != 0);
        this.shapeProperties.setFocused((flags & 8) != 0);
        this.shapeProperties.setExpanded((flags & 16) != 0);
        this.shapeProperties.setPinned((flags & 32) != 0);
        // Bit 6 gives border mode 1, and bit 12 can set mode 2 only while bit 6 is clear, so
        // 0x1000 gives 2 and 0x1040 gives 1.
        this.shapeProperties.setBorderMode((flags & 64) != 0 ? 1 : 0);
        this.shapeProperties.setActive((flags & 128) != 0);
        this.shapeProperties.hiddenFlag = (flags & 256) != 0;
        this.shapeProperties.setDirty((flags & 512) != 0);
        this.shapeProperties.setReadOnly((flags & 1024) != 0);

        if (this.shapeProperties.getBorderMode() == 0)
        {
            this.shapeProperties.setBorderMode((flags & 4096) != 0 ? 2 : 0);
        }

        this.shapeProperties.fontSize = ByteUtil.readShort(this.data, offset);
        offset += 2;
        flags = ByteUtil.readShort(this.data, offset);
        offset += 2;
        this.shapeProperties.setGrouped((flags & 1) != 0);
        this.shapeProperties.setSummary((flags & 2) != 0);
        this.shapeProperties.setProtected((flags & 4) != 0);
        this.shapeProperties.setHeaderRow((flags & 8) != 0);
        this.shapeProperties.setAutoSize((flags & 16) != 0);
        this.shapeProperties.setWrapped((flags & 32) != 0);
        // Jumps from 6 to 10, leaving bytes 6 to 9 undecoded.
        offset = 10;
        this.shapeProperties.refName = BiffStringUtil.readUnicodeString(this.data, offset);
    }

    /**
     * Reads a type only when one is expected and throws CellsException code 6 on a mismatch, then
     * reads the 16-bit length and the payload into data, and returns the length. With -1 the
     * caller must already have read the type.
     */
    public final int readRecordHeader(int recordType) throws Exception
    {
        // The assignment inside the condition is short-circuited for -1, so recordType keeps its
        // earlier value in that case.
        if (recordType != -1 && recordType != ((this.recordType = this.stream.readUInt16(this.headerBuf)) & '\uffff'))
        {
            throw new CellsException(6, "Invalid data.");
        }
        else
        {
            this.recordLength = this.stream.readUInt16(this.headerBuf);

            if ((this.recordLength & '\uffff') != 0)
            {
                this.data = new byte[this.recordLength];
                this.stream.read(this.data);
            }
            else
            {
                // Zero-length records leave data null; prependHeader checks for this case.
                this.data = null;
            }

            return this.recordLength;
        }
    }

    /**
     * Reads the type-220 record that defines the sheet item. Its flags give the kind and say which
     * optional strings follow, five shorts give the counts, and each item then reads a string and
     * its own type-220 format record. The reads below follow the stream order, so reordering them
     * would misalign the stream.
     */
    public final void readSheetHeader() throws Exception
    {
        this.readRecordHeader(220);
        int offset = 0;
        int flags = (int)ByteUtil.readShort(this.data, offset);
        offset += 2;
        // For example, flags 0x4C give kind 4, and its bits 3 and 6 turn on the expression and
        // subtitle strings.
        this.sheetKind = flags & 7;
        boolean[] created = new boolean[] {false};
        // The reference string comes from shapeProperties, so readWorkbookHeader must already have
        // run.
        this.sheet = this.workbook.c0().getOrCreateConnection(this.sheetIndex, this.sheetKind, this.workbook, this.shapeProperties.toRefString(this.context), created);
        // The flag that getOrCreateConnection sets is passed on through setReused below.
        boolean reused = created[0];
        this.shapeProperties.sheetIndex = this.sheet.getIndex();
        boolean hasExpression = false;

        if ((flags & 8) != 0)
        {
            hasExpression = true;
        }

        boolean hasName = false;

        if ((flags & 16) != 0)
        {
            hasName = true;
        }

        boolean hasAlternateExpression = false;

        if ((flags & 32) != 0)
        {
            hasAlternateExpression = true;
        }

        boolean hasSubtitle = false;

        if ((flags & 64) != 0)
        {
            hasSubtitle = true;
        }

        this.sheet.setRendered((flags & 128) != 0);

        // Bit 8 is applied only when valueType is 4, the case where the item is cast to
        // StyledItem.
        if (this.sheet.valueType == 4)
        {
            ((StyledItem)this.sheet).setLocked((flags & 256) != 0);
        }

        if (reused)
        {
            this.sheet.setReused(true);
        }

        // itemCount is the number of items; each of the other four shorts tells how many type-205
        // records are joined into that string.
        short itemCount = ByteUtil.readShort(this.data, offset);
        offset += 2;
        short nameCount = ByteUtil.readShort(this.data, offset);
        offset += 2;
        short labelCount = ByteUtil.readShort(this.data, offset);
        offset += 2;
        short alternateCount = ByteUtil.readShort(this.data, offset);
        offset += 2;
        short expressionCount = ByteUtil.readShort(this.data, offset);
        offset += 2;

        if (hasName)
        {
            ((OdbcConnection)this.sheet).setName(this.readStrings(nameCount));
        }

        if (hasExpression)
        {
            ((OdbcConnection)this.sheet).expression = this.readStrings(expressionCount);
        }

        if (hasSubtitle)
        {
            ((StyledItem)this.sheet).setSubtitle(this.readStrings(nameCount));
            ((StyledItem)this.sheet).setLabel2(this.readStrings(labelCount));
        }

        // Each value is appended before it is decoded, so the list keeps stream order; every item
        // reads one type-205 string and then its type-220 format.
        if (itemCount > 0)
        {
            EntryList2 items = this.sheet.getListener();

            for (int index = 0; index < itemCount; ++index)
            {
                CellValue3 value = new CellValue3(this.sheet);
                items.append(value);
                String label = this.readStrings(1);
                value.label = label;
                this.readFormat(value);
            }
        }

        // Read after the items, and it replaces any expression set above.
        if (hasAlternateExpression)
        {
            ((OdbcConnection)this.sheet).expression = this.readStrings(alternateCount);
        }
    }

    /**
     * Decodes a type-220 record into value. Bytes 0-1 hold a code passed through normalizeCode,
     * byte 2 holds flags whose low two bits choose how the value at offset 8 is stored, and shorts
     * sit at 4 and 6. An unknown kind or tag returns early and leaves value.text unset.
     */
    public final void readFormat(CellValue3 value) throws Exception
    {
        this.readRecordHeader(220);
        value.setFlags(normalizeCode(ByteUtil.readUShort(this.data, 0)));
        byte flagByte = this.data[2];
        int flags = flagByte & 255;
        int kind = flags & 3;
        value.hidden = (flags & 8) != 0;
        short valueTag = ByteUtil.readShort(this.data, 4);
        short boolValue = ByteUtil.readShort(this.data, 6);
        Object result;

        // Kind 1 with tag 4 is a boolean taken from the short at offset 6, so any nonzero value
        // gives true.
        if (kind == 1 && valueTag == 4)
        {
            value.valueType = 2;
            result = boolValue != 0;
        }
        else
        {
            switch (kind)
            {
                // Kind 0 is a length-prefixed string at offset 8.
                case 0:
                    value.valueType = 2;
                    result = this.readString(8);
                    break;

                case 1:
                    switch (valueTag)
                    {
                        // Tag 1 holds an eight-byte double, tag 2 a string and tag 2048 a
                        // four-byte int; any other tag returns.
                        case 1:
                            result = ByteUtil.readDouble(this.data, 8);
                            break;

                        case 2:
                            result = this.readString(8);
                            break;

                        case 2048:
                            result = ByteUtil.readInt(this.data, 8);
                            break;

                        default:
                            return;
                    }

                    value.valueType = 2;
                    break;

                // Kind 2 copies the raw bytes after the eight-byte header, so a recordLength of 20
                // gives a 12-byte array.
                case 2:
                    value.valueType = 0;
                    int length = (this.recordLength & '\uffff') - 8;
                    result = new byte[length];
                    System.arraycopy(this.data, 8, (byte[])result, 0, length);
                    break;

                default:
                    return;
            }
        }

        value.text = result;
    }

    /**
     * Joins count consecutive type-205 records into one string and returns null when count is 0.
     */
    public final String readStrings(int count) throws Exception
    {
        if (count == 0)
        {
            return null;
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            // Reset to 0 for each record because each part starts at the beginning of its own
            // payload.
            int[] position = new int[1];

            for (int index = 0; index < count; ++index)
            {
                this.readRecordHeader(205);
                String part;

                if (ByteUtil.readShort(this.data, 0) == 65535)
                {
                    part = "";
                }
                else
                {
                    position[0] = 0;
                    part = BiffStringUtil.readOptionalString(this.data, position);
                }

                builder.append(part);
            }

            return Values.formatValue(builder);
        }
    }

    /**
     * Decodes record 2051, whose type read() has already consumed, into the sheet item. It reads
     * the kind at 4, flags at 6, style flags at 8, options at 10, bytes at 12 to 14, counts at 18
     * and 26 and codes at 22 and 24. It then reads a type-2052 tag, a type-2053 settings record
     * and subrecordCount type-2058 records, in that order, each only when present.
     */
    public final void readDefaults() throws Exception
    {
        this.readRecordHeader(-1);
        int offset = 4;
        // Replaces the kind taken from the type-220 flags.
        this.sheetKind = ByteUtil.readShort(this.data, offset);
        offset += 2;
        short flags = ByteUtil.readShort(this.data, offset);
        offset += 2;
        this.sheet.setCollapsed((flags & 1) != 0);
        // The bit is inverted: when it is clear, all items are shown.
        this.sheet.setShowAllItems((flags & 2) == 0);
        short styleFlags = ByteUtil.readShort(this.data, offset);
        offset += 2;

        // Only kinds 4, 5 and 7 decode the style flags; any other kind ignores them.
        switch (this.sheetKind)
        {
            case 4:
                this.applyStyleFlags(this.sheet, styleFlags);
                break;

            case 5:
                this.applyFlags(this.sheet, styleFlags, false);
                break;

            case 7:
                this.applyFlags(this.sheet, styleFlags, true);
                break;
        }

        short options = ByteUtil.readShort(this.data, offset);
        offset += 2;
        this.sheet.position = this.data[offset];
        offset += 1;
        this.sheet.order = this.data[offset];
        offset += 1;
        this.sheet.level = this.data[offset];
        // Advances 4 bytes, which skips bytes 15 to 17 after the level.
        offset += 4;
        short subrecordCount = ByteUtil.readShort(this.data, offset);
        offset += 2;
        // Skips bytes 20 and 21.
        offset += 2;
        this.sheet.formatIndex = ByteUtil.readShort(this.data, offset);
        offset += 2;
        short kindCode = ByteUtil.readShort(this.data, offset);
        offset += 2;

        if (this.sheetKind == 4)
        {
            StyledItem styled = (StyledItem)this.sheet;
            styled.setMarked((flags & 4) != 0);
            styled.setDirty((flags & 128) != 0);
            int kind;

            // Code 1 maps to 1, 2 to 2 and 3 to 0; any other code leaves the kind unchanged.
            switch (kindCode)
            {
                case 1:
                    kind = 1;
                    break;

                case 2:
                    kind = 2;
                    break;

                case 3:
                    kind = 0;
                    break;

                default:
                    kind = -1;
            }

            if (kind != -1)
            {
                styled.setKind(kind);
            }
        }

        short itemCount = ByteUtil.readShort(this.data, offset);
        offset += 2;

        CellValue3 item;

        // Each entry takes two bytes starting at offset 28, and only bit 3 of its first byte is
        // used, for existing items whose value type is 0; entries past the list are skipped.
        for (int index = 0; index < itemCount; ++index)
        {
            if (this.sheet.listener != null && index < this.sheet.listener.getCount())
            {
                item = this.sheet.listener.get(index);

                if (item.getValueType() == 0)
                {
                    item.locked = (this.data[offset] & 255 & 8) != 0;
                }
            }

            offset += 2;
        }

        // A set bit 1 means a type-2052 tag record follows, but the tag is kept only for kind 4.
        if ((options & 2) != 0)
        {
            String tag = this.readStringValue();

            if (this.sheetKind == 4)
            {
                ((StyledItem)this.sheet).tag = tag;
            }
        }

        if ((options & 1) != 0)
        {
            this.readRecordHeader(2053);
            // The cast requires a QueryTable item.
            QueryTable settings = (QueryTable)this.sheet;
            this.readSheetFlags(settings, this.data, 0);
        }

        if (subrecordCount > 0)
        {
            int index = 0;

            while (index < subrecordCount)
            {
                this.readSubrecord();
                ++index;
            }
        }
    }

    /**
     * Returns the string that starts at offset 4 of a type-2052 record.
     */
    public final String readStringValue() throws Exception
    {
        this.readRecordHeader(2052);
        return BiffStringUtil.readUnicodeString(this.data, 4);
    }

    /**
     * Decodes import settings from bytes starting at offset and returns the position just past the
     * trailing file name, or -1 when the name's declared length runs past the array. It is static,
     * so it works on any buffer.
     */
    public static int readSheetFlags(QueryTable settings, byte[] bytes, int offset)
    {
        offset += 4;
        short flags = ByteUtil.readShort(bytes, offset);
        settings.setHasHeader((flags & 2) != 0);
        // Bits 2 and 3 give the parse type, and 3 leaves it unchanged; for example, flags 0x0A
        // give a header and mode 2.
        int mode = flags >> 2 & 3;

        switch (mode)
        {
            case 0:
                mode = 0;
                break;

            case 1:
                mode = 1;
                break;

            case 2:
                mode = 2;
                break;

            case 3:
                mode = -1;
                break;

            default:
                mode = -1;
        }

        if (mode != -1)
        {
            settings.setParseType(mode);
        }

        settings.setPromptOnRefresh((flags & 16) != 0);

        // '耀' is the top bit, 0x8000; when it is set, the value from flags >> 5 masked with 767
        // goes through QueryTable.fromCodePage.
        if ((flags & '耀') != 0)
        {
            settings.codePage = QueryTable.fromCodePage(flags >> 5 & 767);
        }

        // Moves past the two flag bytes and two more undecoded bytes to the start row.
        offset += 4;
        settings.startRow = ByteUtil.readInt(bytes, offset);
        offset += 4;
        int options = ByteUtil.readInt(bytes, offset);
        offset += 4;
        settings.setTabDelimited((options & 1) != 0);
        settings.setSemicolonDelimited((options & 2) != 0);
        settings.setCommaDelimited((options & 4) != 0);
        settings.setSpaceDelimited((options & 8) != 0);
        settings.setCustomDelimited((options & 16) != 0);
        settings.setConsecutiveAsOne((options & 32) != 0);
        // Bits 6 and 7 give the qualifier (3 leaves it unchanged). Bits 8 to 15 hold the custom
        // delimiter, which is used only with bit 4, so options 0x3B10 give ';'.
        mode = options >> 6 & 3;

        switch (mode)
        {
            case 0:
                mode = 0;
                break;

            case 1:
                mode = 1;
                break;

            case 2:
                mode = 2;
                break;

            case 3:
                mode = -1;
                break;

            default:
                mode = -1;
        }

        if (mode != -1)
        {
            settings.setQualifier(mode);
        }

        if (settings.isCustomDelimited())
        {
            settings.setCustomDelimiter((char)(options >> 8 & 255));
        }

        int breakCount = ByteUtil.readInt(bytes, offset);
        offset += 4;
        // Each separator is one unsigned byte widened to a char.
        char separator = (char)(bytes[offset] & 255);
        settings.decimalSeparator = separator;
        ++offset;
        separator = (char)(bytes[offset] & 255);
        settings.thousandsSeparator = separator;
        ++offset;
        int index;
        int position;

        // Each break takes eight bytes, position then width, and add receives them as (width,
        // position).
        if (breakCount > 0)
        {
            for (index = 0; index < breakCount; ++index)
            {
                position = ByteUtil.readInt(bytes, offset);
                offset += 4;
                int width = ByteUtil.readInt(bytes, offset);
                offset += 4;
                TextBreaks breaks = settings.getColumnBreaks();
                breaks.add(width, position);
            }
        }

        int length = ByteUtil.readShort(bytes, offset);
        int end = offset + length;

        // Returns -1 with a fixed default name instead of reading past the array.
        if (end > bytes.length)
        {
            settings.fileName = "Aspose.Cells.csv";
            return -1;
        }
        else
        {
            int[] cursor = new int[] {offset};
            settings.fileName = BiffStringUtil.readStringRecord(bytes, cursor);
            return cursor[0];
        }
    }

    /**
     * Reads a type-2058 record for an OdbcConnection item. Bit 0 of byte 4 sets the rendered
     * state, and the short at 6 counts the type-2052 records that follow, which are read but not
     * stored.
     */
    public final void readSubrecord() throws Exception
    {
        this.readRecordHeader(2058);
        OdbcConnection item = (OdbcConnection)this.sheet;
        int offset = 4;
        byte flagByte = this.data[offset];
        int flags = flagByte & 255;
        item.setRendered((flags & 1) != 0);
        boolean hasExtra = (flags & 2) != 0;
        offset += 2;
        short count = ByteUtil.readShort(this.data, offset);

        for (int index = 0; index < count; ++index)
        {
            this.readStringValue();
        }
    }

    /**
     * Consumes record 2197, whose type is already read, and then as many type-135 records as the
     * int at offset 30 gives; a type mismatch throws.
     */
    public final void skipRecord() throws Exception
    {
        this.readRecordHeader(-1);
        int offset = 30;
        int count = ByteUtil.readInt(this.data, offset);

        for (int index = 0; index < count; ++index)
        {
            this.readRecordHeader(135);
        }
    }

    /**
     * Skips the current 2148 record and every 2148 record right after it, then rewinds two bytes
     * so read() re-reads the next type.
     */
    public final void readContinue() throws Exception
    {
        while (true)
        {
            this.readNextRecord();
            this.recordType = this.stream.readUInt16(this.headerBuf);

            if ((this.recordType & '\uffff') != 2148)
            {
                this.stream.skip(-2);
                return;
            }
        }
    }

    /**
     * Skips a record whose type was already read, without touching data or the other decoders'
     * state.
     */
    public final void readNextRecord() throws Exception
    {
        this.recordLength = this.stream.readUInt16(this.headerBuf);
        this.stream.skip(this.recordLength & '\uffff');
    }

    /**
     * Decodes record 2050: bit 0 of byte 6 is lockedFlag, an int at 8 holds view flags, and the
     * string at 16 replaces the refName set by readWorkbookHeader.
     */
    public final void readWindow() throws Exception
    {
        this.readRecordHeader(-1);
        int offset = 6;
        this.shapeProperties.lockedFlag = (this.data[offset] & 255 & 1) != 0;
        offset += 2;
        int flags = ByteUtil.readInt(this.data, offset);
        this.shapeProperties.setSorted((flags & 1) != 0);
        this.shapeProperties.setCompact((flags & 2) != 0);
        this.shapeProperties.setVerticalText((flags & 16) != 0);
        this.shapeProperties.setShrink((flags & 64) != 0);
        this.shapeProperties.setFiltered((flags & 128) != 0);
        offset += 8;
        this.shapeProperties.refName = BiffStringUtil.readUnicodeString(this.data, offset);
    }

    /**
     * Decodes record 2054, which holds a cell range at 4 to 11, option and layout flags at 16 and
     * 18, an indent byte at 20, counts at 24 and 28 and offsets at 32 to 39. It then reads the
     * names inline, followed by columnCount type-2055 records.
     */
    public final void readColumns() throws Exception
    {
        this.readRecordHeader(-1);
        int offset = 4;
        CellRange2 range = new CellRange2();
        range.firstRow = ByteUtil.readShort(this.data, offset);
        offset += 2;
        range.lastRow = ByteUtil.readShort(this.data, offset);
        offset += 2;
        range.firstColumn = ByteUtil.readShort(this.data, offset);
        offset += 2;
        range.lastColumn = ByteUtil.readShort(this.data, offset);
        offset += 2;
        this.shapeProperties.getExtSpec().setRange(range);
        offset += 2;
        offset += 2;
        short optionFlags = ByteUtil.readShort(this.data, offset);
        offset += 2;
        short layoutFlags = ByteUtil.readShort(this.data, offset);
        offset += 2;
        this.shapeProperties.setPrimaryFlag((optionFlags & 1) != 0);
        this.shapeProperties.setSecondaryFlag((optionFlags & 2) != 0);
        this.shapeProperties.setTertiaryFlag((optionFlags & 4) != 0);
        this.shapeProperties.getExtSpec().outline = (layoutFlags & 16) != 0;
        this.shapeProperties.getExtSpec().setCompact((layoutFlags & 32) != 0);
        this.shapeProperties.getExtSpec().setTabular((layoutFlags & 64) != 0);
        this.shapeProperties.setQuaternaryFlag((layoutFlags & 128) != 0);
        this.shapeProperties.setQuinaryFlag((layoutFlags & 512) != 0);
        // The level is bits 10 to 14, so layoutFlags 0x0C10 give level 3 with outline set.
        int outlineLevel = layoutFlags >> 10 & 31;
        this.shapeProperties.setOutlineLevel(outlineLevel);
        this.shapeProperties.getExtSpec().indent = this.data[offset];
        offset += 4;
        int columnCount = ByteUtil.readInt(this.data, offset);
        offset += 4;
        int nameCount = ByteUtil.readInt(this.data, offset);
        offset += 4;
        this.shapeProperties.itemIndex = ByteUtil.readInt(this.data, offset);
        offset += 4;
        this.shapeProperties.rowOffset = ByteUtil.readShort(this.data, offset);
        offset += 2;
        this.shapeProperties.columnOffset = ByteUtil.readShort(this.data, offset);
        offset += 2;

        // Version 3 and later start the names at 44 instead of 40, skipping four bytes.
        if ((this.biffVersion & 255) >= 3)
        {
            offset = 44;
        }

        if (nameCount != 0)
        {
            // One shared cursor that readOptionalString advances, so the names are read back to
            // back.
            int[] position = new int[] {offset};

            for (int index = 0; index < nameCount; ++index)
            {
                CellFlags flags = new CellFlags();
                this.shapeProperties.getRightSpec().add(flags);
                flags.text = BiffStringUtil.readOptionalString(this.data, position);
            }
        }

        // The column records follow this record in the stream and are read only after all the
        // names.
        for (int index = 0; index < columnCount; ++index)
        {
            this.readColumnInfo();
        }
    }

    /**
     * Reads a type-2055 record into a new CellFlags added to the left spec: flags at 4, size at 8,
     * an optional colorIndex at 12, then a string.
     */
    public final void readColumnInfo() throws Exception
    {
        this.readRecordHeader(2055);
        int offset = 4;
        CellFlags item = new CellFlags();
        this.shapeProperties.getLeftSpec().add(item);
        int flags = ByteUtil.readInt(this.data, offset);
        offset += 4;
        item.setHidden((flags & 1) != 0);
        item.setSelected((flags & 2) != 0);
        item.setCollapsed((flags & 4) != 0);
        // The level is bits 3 to 10, so flags 0x28 give level 5.
        int level = flags >> 3 & 255;
        item.setLevel(level);
        item.setGrouped((flags & 2048) != 0);
        item.setFormula((flags & 8192) != 0);
        item.setMissing((flags & 32768) != 0);
        item.size = ByteUtil.readInt(this.data, offset);
        offset += 4;

        if ((this.biffVersion & 255) >= 4)
        {
            item.colorIndex = ByteUtil.readInt(this.data, offset);
            offset += 4;
        }
        else
        {
            // Defaults to size when no separate value is present.
            item.colorIndex = item.size;

            // Older versions carry the extra value only when the record length matches the string that follows it
            if (19 <= this.data.length)
            {
                // The short at 16, doubled when byte 14 is 1, plus 19; a count of 5 with byte 14
                // equal to 1 gives 29, so only a 29-byte payload reads the int at 12.
                int expectedLength = ByteUtil.readShort(this.data, 16);

                if (this.data[14] == 1)
                {
                    expectedLength *= 2;
                }

                expectedLength += 19;

                if (expectedLength == this.data.length)
                {
                    item.colorIndex = ByteUtil.readInt(this.data, offset);
                    offset += 4;
                }
            }
        }

        int[] position = new int[] {offset};
        String text = BiffStringUtil.readStringRecord(this.data, position);
        item.text = text;
    }

    /**
     * Reads the current record, whose type is already consumed, and returns its payload with a
     * four-byte header rebuilt in front: two bytes from the encoded type, then two from the
     * encoded length. The result is also left in data.
     */
    public byte[] prependHeader(ByteStream source, int type) throws Exception
    {
        this.readRecordHeader(-1);

        if (this.data != null && this.data.length != 0)
        {
            byte[] buffer = new byte[this.data.length + 4];
            System.arraycopy(ByteUtil.intToBytes(type), 0, buffer, 0, 2);
            System.arraycopy(ByteUtil.intToBytes(this.data.length), 0, buffer, 2, 2);
            System.arraycopy(this.data, 0, buffer, 4, this.data.length);
            this.data = buffer;
        }
        else
        {
            // The new array is zero-filled, so the length bytes read as zero.
            this.data = new byte[4];
            System.arraycopy(ByteUtil.intToBytes(type), 0, this.data, 0, 2);
        }

        return this.data;
    }

    /**
     * Reads an unsigned character count at offset, then decodes count << 1 bytes from offset + 2;
     * a count of 3 reads 6 bytes, and 65535 gives an empty string.
     */
    public final String readString(int offset)
    {
        int length = ByteUtil.readUShort(this.data, offset);
        return length == 65535 ? "" : ByteEncoder.getUnicode().getString(this.data, offset + 2, length << 1);
    }

    /**
     * For inputs from 0 to 65535 this returns the code unchanged, except that 65534 becomes -2 and
     * 65529 becomes -5; unlisted codes reach the default, which masks to 16 bits.
     */
    public static int normalizeCode(int code)
    {
        int result = 0;

        switch (code)
        {
            case 0:
                result = 0;
                break;

            case 1:
                result = 1;
                break;

            case 3:
                result = 3;
                break;

            case 4:
                result = 4;
                break;

            case 5:
                result = 5;
                break;

            case 6:
                result = 6;
                break;

            case 7:
                result = 7;
                break;

            case 8:
                result = 8;
                break;

            case 10:
                result = 10;
                break;

            case 11:
                result = 11;
                break;

            case 12:
                result = 12;
                break;

            case 65534:
                result = -2;
                break;

            case 65529:
                result = -5;
                break;

            default:
                result = code & '\uffff';
        }

        return result;
    }

    /**
     * Casts to StyledItem, so it is called only for kind 4; bits 0 to 5 set six boolean states.
     */
    public static void applyStyleFlags(ChartItem3 item, short flags)
    {
        StyledItem styled = (StyledItem)item;
        styled.setSelected((flags & 1) != 0);
        styled.setEnabled((flags & 2) != 0);
        styled.setFocused((flags & 4) != 0);
        styled.setFixed((flags & 8) != 0);
        styled.setExpanded((flags & 16) != 0);
        styled.setPinned((flags & 32) != 0);
    }

    /**
     * With simple (kind 7), only bit 8 is used, for showDetails. Otherwise (kind 5) the item must
     * be an OdbcConnection: bits 0 to 2 set the function for values 0 to 5 only, and bits 3 to 11
     * go to the lazily obtained style.
     */
    public static void applyFlags(ChartItem3 item, short flags, boolean simple)
    {
        boolean enabled = false;
        LazyStyle style;

        if (simple)
        {
            enabled = (flags & 256) != 0;
            item.showDetails = enabled;
        }
        else
        {
            OdbcConnection extended = (OdbcConnection)item;
            int function = flags & 7;

            switch (function)
            {
                case 0:
                    extended.setFunction(0);
                    break;

                case 1:
                    extended.setFunction(1);
                    break;

                case 2:
                    extended.setFunction(2);
                    break;

                case 3:
                    extended.setFunction(3);
                    break;

                case 4:
                    extended.setFunction(4);
                    break;

                case 5:
                    extended.setFunction(5);
            }

            style = item.getStyleLazy();
            style.showHeader = (flags & 8) != 0;
            boolean visible = false;

            // The bit is inverted: when it is clear, the style is visible.
            if ((flags & 16) == 0)
            {
                visible = true;
            }

            style.setVisible(visible);
            style.showTotals = (flags & 32) != 0;
            style.setBlankLines((flags & 64) != 0);
            style.setShowEmpty((flags & 128) != 0);
            style.setRepeatLabels((flags & 256) != 0);
            style.setPageBreaks((flags & 512) != 0);
            style.setOutline((flags & 1024) != 0);
            enabled = (flags & 2048) != 0;
            style.setCompact(enabled);
        }
    }
}
