/*
 * Turns a cell format into one byte block of property records. buildRecords checks each property
 * group the format marks as set, and appends one small record per property, made by the make*
 * helpers. It then adds up the record lengths, writes a 6-byte header with the record count at
 * offset 4, and copies the records in after it. Each helper starts its record with a 2-byte id and
 * puts the record length at offset 2. makeTextRecord and makeAxisRecord build in this.data, and
 * buildRecords replaces this.data at the end, so the finished block is in this.data only after
 * buildRecords returns.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.ChartSeries;
import app.util.collections.ListUtils;
import com.aspose.cells.Workbook;

import java.util.ArrayList;
import java.util.Iterator;

public class ChartRecordWriter3 extends RecordWriter4 
{
    /**
     * The byte[] records of the latest buildRecords call, in the order they are written; each call
     * replaces the list.
     */
    public ArrayList records;
    
    public ChartRecordWriter3() 
    {
        this.rowIndex = 507;
    }
    
    public void buildRecords(final CellFormat3 style, final boolean flagged, final Workbook workbook) 
    {
        this.records = new ArrayList();
        // The font group is written only when font data exists and property 11 is set; each font
        // property is then checked on its own.
        if (style.getFontData() != null && style.isSet(11)) 
        {
            final Cell2 font = style.getFont();
            if (style.isSet(16)) 
            {
                // getColorIndex is passed this one-element array, and its slot is read back after
                // the call.
                final boolean[] extra = { false };
                final int colorIndex = font.getColorIndex(false, extra);
                final boolean flag = extra[0];
                ListUtils.addAndIndex(this.records, this.makeTextRecord(5, font.getColor(), colorIndex, false, workbook));
            }
            // The name is skipped when null, because makeStringRecord calls str.length() and would
            // throw on it.
            if (style.isSet(13) && font.getName() != null) 
            {
                ListUtils.addAndIndex(this.records, this.makeStringRecord(24, font.getName()));
            }
            if (style.isSet(17)) 
            {
                ListUtils.addAndIndex(this.records, this.makeStringRecord(25, font.getBold()));
            }
            if (style.isSet(19)) 
            {
                ListUtils.addAndIndex(this.records, this.makeIntRecord(26, BitUtils.toUnderlineCode(font.getUnderline())));
            }
            if (style.isSet(23)) 
            {
                ListUtils.addAndIndex(this.records, this.makeIntRecord(27, font.getScript()));
            }
            // Unlike its neighbours, the scheme record has no isSet check; it is added whenever
            // the font has a scheme.
            if (style.getFont().getScheme() != null) 
            {
                ListUtils.addAndIndex(this.records, this.makeIntRecord(37, BitUtils.toSchemeCode(style.getFont().getScheme())));
            }
            if (style.isSet(18)) 
            {
                ListUtils.addAndIndex(this.records, this.makeIntRecord(28, font.getItalic()));
            }
            if (style.isSet(20)) 
            {
                ListUtils.addAndIndex(this.records, this.makeIntRecord(29, font.getStrikeout()));
            }
            if (style.isSet(14)) 
            {
            	ListUtils.addAndIndex(this.records, this.makeBoolRecord(35, font.getFamily()));
            }
            if (style.isSet(12)) 
            {
                // The cast drops any fraction, so a size of 10.5 is written as 10, in four bytes.
                ListUtils.addAndIndex(this.records, this.makeIntPairRecord(36, (int)font.getSize()));
            }
        }
        if (style.isSet(24)) 
        {
            // The format string (id 38) and its index (id 41) are always written as a pair.
            final int formatId = style.getNumberFormatIndex();
            ListUtils.addAndIndex(this.records, this.makeStringRecord(38, style.getNumberFormat()));
            ListUtils.addAndIndex(this.records, this.makeIntRecord(41, formatId));
        }
        // The fill group is entered for any of the pattern or colour flags, or for a gradient. A
        // gradient takes priority, so pattern and colours are not written when hasGradient is
        // true.
        if (style.isSet(33) || style.isSet(34) || style.isSet(35) || style.hasGradient()) 
        {
            if (style.hasGradient()) 
            {
                final ChartSeries gradient = OptionalValue.read(style).boolValue;
                ListUtils.addAndIndex(this.records, this.makePathRecord(3, gradient));
                // One stop record is written per position, pairing positions[j] with colors[j], so
                // colors must be at least as long as positions. Null positions leave only the path
                // record.
                double[] positions = gradient.positions;
                if(positions != null)
                {	
                	for (int length = positions.length, j = 0; j < length; ++j) 
                	{
                		ListUtils.addAndIndex(this.records, this.makeDoubleRecord(4, gradient.positions[j], gradient.colors[j], workbook));
                	}
                }
            }
            else 
            {
                // The pattern code is worked out even when only the colours are set.
                final int pattern = BitUtils.toPatternCode(style.getPattern());
                if (style.isSet(33)) 
                {
                    ListUtils.addAndIndex(this.records, this.makeByteRecord(0, (byte)pattern));
                }
                if (style.isSet(34)) 
                {
                    ListUtils.addAndIndex(this.records, this.makeTextRecord(1, style.foreground, style.getForegroundIndex(), false, workbook));
                }
                if (style.isSet(35)) 
                {
                    ListUtils.addAndIndex(this.records, this.makeTextRecord(2, style.background, style.getBackgroundIndex(), false, workbook));
                }
            }
        }
        // Every alignment record is written together once flag 31 is set. The text direction
        // record is written only for 1 or 2; any other value writes nothing.
        if (style.isSet(31)) 
        {
            ListUtils.addAndIndex(this.records, this.makeByteRecord(15, (byte)BitUtils.toHorizontalAlignmentCode(style.getHorizontalAlignment())));
            ListUtils.addAndIndex(this.records, this.makeByteRecord(16, (byte) BitUtils.toVerticalAlignmentCode(style.getVerticalAlignment())));
            int v = style.getRotation();
            // negative rotations are stored as 90 + |v|
            if (v < 0) 
            {
                // Example: a rotation of -30 becomes 120. A result above 127, such as 135 from
                // -45, wraps to a negative byte, but its bit pattern is unchanged.
                v = 90 - v;
            }
            ListUtils.addAndIndex(this.records, this.makeByteRecord(17, (byte)v));
            ListUtils.addAndIndex(this.records, this.makeIntRecord(18, style.getIndent()));
            if (style.getTextDirection() == 1) 
            {
                ListUtils.addAndIndex(this.records, this.makeByteRecord(19, (byte)1));
            }
            else if (style.getTextDirection() == 2) 
            {
                ListUtils.addAndIndex(this.records, this.makeByteRecord(19, (byte)2));
            }
            ListUtils.addAndIndex(this.records, this.makeIntRecord(20, style.getWrapText()));
            ListUtils.addAndIndex(this.records, this.makeIntRecord(22, style.getShrinkToFit()));
        }
        // Each side is fetched whether or not its flag is set. The pairings are: flag 4 with id 6
        // and side 4, flag 5 with id 7 and side 8, flag 2 with id 8 and side 1, flag 3 with id 9
        // and side 2, flag 10 with id 13 and side 32, and flag 9 with id 14 and side 16.
        if (style.isSet(1) && style.getBorders() != null) 
        {
            final BorderSet borderSet = style.getBorders();
            final FormatState2 side = borderSet.getSide(4);
            if (style.isSet(4)) 
            {
                ListUtils.addAndIndex(this.records, this.makeAxisRecord(6, 4, side, style, false, workbook));
            }
            final FormatState2 side2 = borderSet.getSide(8);
            if (style.isSet(5)) 
            {
                ListUtils.addAndIndex(this.records, this.makeAxisRecord(7, 8, side2, style, false, workbook));
            }
            final FormatState2 side3 = borderSet.getSide(1);
            if (style.isSet(2)) 
            {
                ListUtils.addAndIndex(this.records, this.makeAxisRecord(8, 1, side3, style, false, workbook));
            }
            final FormatState2 side4 = borderSet.getSide(2);
            if (style.isSet(3)) 
            {
                ListUtils.addAndIndex(this.records, this.makeAxisRecord(9, 2, side4, style, false, workbook));
            }
            final FormatState2 side5 = borderSet.getSide(32);
            if (style.isSet(10)) 
            {
                ListUtils.addAndIndex(this.records, this.makeAxisRecord(13, 32, side5, style, false, workbook));
            }
            final FormatState2 side6 = borderSet.getSide(16);
            if (style.isSet(9)) 
            {
                ListUtils.addAndIndex(this.records, this.makeAxisRecord(14, 16, side6, style, false, workbook));
            }
        }
        // Locked and hidden are always written together under flag 36.
        if (style.isSet(36)) 
        {
            ListUtils.addAndIndex(this.records, this.makeIntRecord(43, style.getLocked()));
            ListUtils.addAndIndex(this.records, this.makeIntRecord(44, style.getHidden()));
        }
        // The size starts at 6 for the header. Example: records of 5 and 6 bytes give a 17-byte
        // block.
        int size = 6;
        final Iterator iterator = this.records.iterator();
        while (iterator.hasNext()) 
        {
            size += ((byte[])iterator.next()).length;
        }
        this.data = new byte[size];
        if (flagged) 
        {
            // flagged sets the high bit of header byte 1.
            this.data[1] = -128;
        }
        // the number of property records goes at offset 4
        System.arraycopy(ByteUtil.toBytes(this.records.size()), 0, this.data, 4, 2);
        // The records follow the header in list order, with no padding between them.
        int offset = 6;
        for (final byte[] record : (ArrayList<byte[]>) this.records) 
        {
            System.arraycopy(record, 0, this.data, offset, record.length);
            offset += record.length;
        }
    }
    
    /**
     * 5 bytes: the id in bytes 0–1, the length 5 in byte 2, byte 3 left at zero, and the value in
     * byte 4.
     */
    public final byte[] makeByteRecord(final int id, final byte value) 
    {
        final byte[] record = new byte[5];
        System.arraycopy(ByteUtil.toBytes(id), 0, record, 0, 2);
        record[2] = 5;
        record[4] = value;
        return record;
    }
    
    /**
     * 22 bytes, used for gradient stops: the id, the length 22, bytes 4–5 at zero, the double in
     * bytes 6–13, and the colour written from byte 14 by writeCellValue.
     */
    public final byte[] makeDoubleRecord(final int id, final double value, final CellColor color,
            final Workbook workbook) {
        final byte[] record = new byte[22];
        System.arraycopy(ByteUtil.toBytes(id), 0, record, 0, 2);
        record[2] = 22;
        System.arraycopy(ByteUtil.toBytes(value), 0, record, 6, 8);
        RecordWriter4.writeCellValue(record, 14, color, 64, workbook);
        return record;
    }
    
    /**
     * 6 bytes: the id, the length 6, and the first two bytes of ByteUtil's encoding of value at
     * offset 4.
     */
    public final byte[] makeIntRecord(final int id, final int value) 
    {
        final byte[] record = new byte[6];
        System.arraycopy(ByteUtil.toBytes(id), 0, record, 0, 2);
        record[2] = 6;
        System.arraycopy(ByteUtil.toBytes(value), 0, record, 4, 2);
        return record;
    }
    
    /**
     * 14 bytes, built in this.data and returned as is. The colour goes at offset 4 (or just 4 when
     * auto is set) and the border style code at offset 12.
     */
    public final byte[] makeAxisRecord(final int id, final int side, final FormatState2 state,
            final CellFormat3 cellFormat, final boolean auto, final Workbook workbook) 
    {
        this.data = new byte[14];
        System.arraycopy(ByteUtil.toBytes(id), 0, this.data, 0, 2);
        this.data[2] = 14;
        if (auto) 
        {
            this.data[4] = 4;
        }
        else 
        {
            RecordWriter4.writeCellValue(this.data, 4, state.state, 64, workbook);
        }
        System.arraycopy(ByteUtil.toBytes(BitUtils.toBorderStyleCode(state.getRevision())), 0, this.data, 12, 2);
        return this.data;
    }
    
    /**
     * 48 bytes: the id and the length, then a 4-byte type of 1 at offset 4 for a "path" gradient
     * (0 for any other type). The angle follows as a double at 8, then left, top, right and bottom
     * as doubles at 16, 24, 32 and 40.
     */
    public final byte[] makePathRecord(final int id, final ChartSeries gradient) 
    {
        final byte[] record = new byte[48];
        System.arraycopy(ByteUtil.toBytes(id), 0, record, 0, 2);
        record[2] = 48;
        if ("path".equals(gradient.type)) 
        {
            System.arraycopy(ByteUtil.toBytes(1), 0, record, 4, 4);
        }
        System.arraycopy(ByteUtil.toBytes((double)gradient.angle), 0, record, 8, 8);
        System.arraycopy(ByteUtil.toBytes(gradient.left), 0, record, 16, 8);
        System.arraycopy(ByteUtil.toBytes(gradient.top), 0, record, 24, 8);
        System.arraycopy(ByteUtil.toBytes(gradient.right), 0, record, 32, 8);
        System.arraycopy(ByteUtil.toBytes(gradient.bottom), 0, record, 40, 8);
        return record;
    }
    
    /**
     * 12 bytes, built in this.data. With auto set, byte 4 is just 4. Otherwise the colour is
     * written, and for colour type 2 the low bit of byte 4 is then set and byte 5 is forced to
     * 0xFF, overriding what writeCellValue put there. Every call in buildRecords passes auto as
     * false.
     */
    public final byte[] makeTextRecord(final int id, final CellColor color, final int index,
            final boolean auto, final Workbook workbook) 
    {
        this.data = new byte[12];
        System.arraycopy(ByteUtil.toBytes(id), 0, this.data, 0, 2);
        this.data[2] = 12;
        if (auto) 
        {
            this.data[4] = 4;
        }
        else 
        {
            RecordWriter4.writeCellValue(this.data, 4, color, 64, workbook);
            if (color.getColorType() == 2) 
            {
                this.data[4] |= 0x1;
                this.data[5] = -1;
            }
        }
        return this.data;
    }
    
    /**
     * Two bytes per character plus a 6-byte head; "Arial" gives 16. The length field here is two
     * bytes wide and the character count sits at offset 4. The encoder must return no more than 2
     * bytes per character, or the copy runs past the array.
     */
    public final byte[] makeStringRecord(final int id, final String str) 
    {
        final int size = 6 + str.length() * 2;
        final byte[] record = new byte[size];
        System.arraycopy(ByteUtil.toBytes(id), 0, record, 0, 2);
        System.arraycopy(ByteUtil.toBytes(size), 0, record, 2, 2);
        System.arraycopy(ByteUtil.toBytes(str.length()), 0, record, 4, 2);
        final byte[] encoded = ByteEncoder.getInstance().encode(str);
        System.arraycopy(encoded, 0, record, 6, encoded.length);
        return record;
    }
    
    public final byte[] makeBoolRecord(final int id, final boolean value) 
    {
        // true becomes a 1 byte and false a 0 byte in a 5-byte record.
        return this.makeByteRecord(id, (byte)(value ? 1 : 0));
    }
    
    /**
     * 8 bytes: the id, the length 8, and all four bytes of value's encoding at offset 4.
     */
    public final byte[] makeIntPairRecord(final int id, final int value) 
    {
        final byte[] record = new byte[8];
        System.arraycopy(ByteUtil.toBytes(id), 0, record, 0, 2);
        record[2] = 8;
        System.arraycopy(ByteUtil.toBytes(value), 0, record, 4, 4);
        return record;
    }
}
