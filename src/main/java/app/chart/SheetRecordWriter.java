/*
 * Writes a sheet document as binary records. writeOut fills a buffer of getSize bytes: a 6-byte
 * record with the sheet index, then a 6-byte record with the sheet info type, then the body for
 * that type. Type 4 uses serialize (dimensions, each part, ranges, then optional string tables)
 * and type 1 uses the first part; other types write only the 12 header bytes plus any extra file
 * data. computeSize must match what serialize writes byte for byte. writeToStream is a separate
 * path that writes either the packed bytes or the full record sequence, ending with the int 10.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.io.ByteStream;

public class SheetRecordWriter
{
    public Workbook4 source;
    public DocumentBase data;
    
    public SheetRecordWriter(final Workbook4 source) 
    {
        this.source = source;
        this.data = source.document;
    }
    
    /**
     * A fixed 4-byte header followed by b widened to a short in 2 bytes; it always returns 6.
     * writeIntRecord and writeShortRecord differ only in their first byte.
     */
    public static int writeByteRecord(final byte[] array, int n, final byte b) {
        array[n++] = -29;
        array[n++] = 0;
        array[n++] = 2;
        array[n++] = 0;
        System.arraycopy(ByteUtil.toBytes((short)b), 0, array, n++, 2);
        return 6;
    }
    
    public static int writeIntRecord(final byte[] array, int n, final int value) {
        array[n++] = -47;
        array[n++] = 0;
        array[n++] = 2;
        array[n++] = 0;
        System.arraycopy(ByteUtil.toBytes((short)value), 0, array, n++, 2);
        return 6;
    }
    
    public static int writeShortRecord(final byte[] array, int n, final int value) {
        array[n++] = -43;
        array[n++] = 0;
        array[n++] = 2;
        array[n++] = 0;
        System.arraycopy(ByteUtil.toBytes((short)value), 0, array, n++, 2);
        return 6;
    }
    
    public int getSize() {
        // 12 covers the two 6-byte header records written by writeOut; types other than 4 and 1
        // add nothing.
        int n = 12;
        switch (this.data.sheetInfo.getType()) {
            case 4: {
                n += this.computeSize();
                break;
            }
            case 1: {
                // Type 1 relies on parts holding at least one entry.
                n += this.source.parts[0].getSize();
                break;
            }
        }
        return n;
    }
    
    public int serialize(final byte[] array, final int n) {
        int n2 = 0;
        final DimensionData dimensionData = (DimensionData)this.data.sheetInfo;
        // The order is dimensions, parts, ranges, then string tables, matching the terms
        // computeSize adds up. n2 stays 0, so the return is the byte count written.
        int n3 = n2 + this.writeDimensions(array, n + n2, dimensionData);
        for (int i = 0; i < this.source.parts.length; ++i) {
            n3 += this.source.parts[i].write(array, n + n3);
        }
        n3 += this.writeRanges(array, n + n3, dimensionData);
        if (dimensionData.strings != null) {
            n3 += this.writeStringTable(array, n + n3, dimensionData.strings);
        }
        return n3 - n2;
    }
    
    /**
     * Needs at least one range, because it is read without a check. A null strings array or null
     * values count as 0. Example: 3 strings with the flag set give a count field of 0x8003.
     */
    public int writeDimensions(final byte[] array, int n, final DimensionData dimensionData) {
        // the flag is stored in the high bit of the string table count
        final short n2 = (short)(((dimensionData.strings == null) ? 0 : dimensionData.strings.length) | (dimensionData.flag ? -32768 : 0));
        array[n++] = -48;
        array[n++] = 0;
        array[n++] = 6;
        array[n++] = 0;
        // Only the first range's value count goes here; every range's own count is in its range
        // record.
        System.arraycopy(ByteUtil.toBytes((short)dimensionData.ranges.length), 0, array, n, 2);
        System.arraycopy(ByteUtil.toBytes((short)((dimensionData.ranges[0].values == null) ? 0 : dimensionData.ranges[0].values.length)), 0, array, n + 2, 2);
        System.arraycopy(ByteUtil.toBytes(n2), 0, array, n + 4, 2);
        return 10;
    }
    
    public int writeStringTable(final byte[] array, final int n, final String[][] array2) {
        int n2 = 0;
        for (int i = 0; i < array2.length; ++i) {
            // Each table is written as an int record holding its string count, then its strings.
            // computeSize allows 6 + biffLength per string, so writeString must write exactly that
            // much.
            n2 += writeIntRecord(array, n + n2, array2[i].length);
            for (int j = 0; j < array2[i].length; ++j) {
                n2 += DocumentModel.writeString(array, n + n2, array2[i][j]);
            }
        }
        return n2;
    }
    
    public void writeToStream(final ByteStream byteStream) throws Exception
    {
        final BinaryWriter binaryWriter = new BinaryWriter(byteStream);
        // Packed data replaces the whole record sequence below.
        if (this.data.packedData != null) {
            binaryWriter.writeBytes(this.data.packedData);
            return;
        }
        new ShortStringRecord(this.data).write(binaryWriter);
        new DocumentHeaderRecord(this.data).write(binaryWriter);
        if (this.data.view != null) {
            // For each defined name: a start record; for each cell, a container record followed by
            // its property records; a table record; format-flag records, each followed by its
            // extra records; and an end record.
            for (final DefinedName2 definedName2 : this.data.view) {
                new DefinedNameStartRecord(definedName2).write(binaryWriter);
                if (definedName2.cells != null) {
                    for (int i = 0; i < definedName2.cells.getCount(); ++i) {
                        final ContainerProperties containerProperties = definedName2.cells.get(i);
                        new ContainerPropertiesRecord(containerProperties).write(binaryWriter);
                        for (int j = 0; j < containerProperties.ensureProperties().getCount(); ++j) {
                            new PropertyRecord(containerProperties.ensureProperties().get(j)).write(binaryWriter);
                        }
                    }
                }
                new TableRecord(definedName2.table).write(binaryWriter);
                if (definedName2.table.formatFlags != null) {
                    for (int k = 0; k < definedName2.table.formatFlags.size(); ++k) {
                        final CellFormatFlags cellFormatFlags = (CellFormatFlags)definedName2.table.formatFlags.get(k);
                        new CellFormatFlagsRecord(cellFormatFlags).write(binaryWriter);
                        // One 6-byte buffer serves every extra record; only bytes 4–5 change on
                        // each pass, and the first two bytes of each value are written there.
                        final byte[] array = new byte[6];
                        array[0] = -11;
                        array[2] = 2;
                        for (int l = 0; l < cellFormatFlags.extraRecords.size(); ++l) {
                            System.arraycopy(ByteUtil.toBytes((int)cellFormatFlags.extraRecords.get(l)), 0, array, 4, 2);
                            binaryWriter.writeBytes(array);
                        }
                    }
                }
                new DefinedNameEndRecord(definedName2).write(binaryWriter);
            }
        }
        if (this.data.entries != null) {
            for (int n = 0; n < this.data.entries.size(); ++n) {
                this.data.entries.get(n).write(binaryWriter);
            }
        }
        final RowDataWriter properties = this.data.getProperties();
        if (properties != null && properties.rows != null) {
            properties.writeRows(binaryWriter);
        }
        // The stream always ends with the int 10, after any optional sections.
        binaryWriter.writeInt(10);
    }
    
    public void writeOut(final BinaryWriter binaryWriter) throws Exception
    {
        final byte[] array = new byte[this.getSize()];
        final byte c = this.data.sheetInfo.getType();
        // The sheet index comes first and the type second, each in a 6-byte record.
        int n = 0 + writeShortRecord(array, 0, this.data.sheetIndex);
        int n2 = n + writeByteRecord(array, n, c);
        switch (c) {
            case 4: {
                n2 += this.serialize(array, n2);
                break;
            }
            case 1: {
                n2 += this.source.parts[0].write(array, n2);
                break;
            }
            default: {
                binaryWriter.writeBytes(array);
                // Here the buffer holds only the 12 header bytes. The sheet info is treated as
                // FileData, and the method returns before any theme or metadata is written.
                if (((FileData)this.source.document.sheetInfo).extraData != null) {
                    binaryWriter.writeBytes(((FileData)this.source.document.sheetInfo).extraData);
                }
                return;
            }
        }
        binaryWriter.writeBytes(array);
        final OptionList theme = this.data.theme;
        // Stored theme records are written raw when there are any; otherwise metadata is written
        // from the document.
        if (theme.getCount() > 0) {
            for (int n3 = 0; n3 < theme.getCount(); ++n3) {
                PacketWriter.writeRaw(binaryWriter, theme.getRecord(n3));
            }
        }
        else {
            PacketWriter.writeMetadata(binaryWriter, this.data);
        }
    }
    
    public int computeSize() {
        // 10 for the dimensions record, then each part's size, 4 + 2 per value for each range, and
        // 6 per string table plus 6 + biffLength per string. Example: no parts, one range of 3
        // values and no strings give 20, so getSize returns 32.
        int n = 10;
        final DimensionData dimensionData = (DimensionData)this.data.sheetInfo;
        for (int i = 0; i < this.source.parts.length; ++i) {
            n += this.source.parts[i].getSize();
        }
        for (int i = 0; i < dimensionData.ranges.length; ++i) {
            n += 4 + ((dimensionData.ranges[i].values == null) ? 0 : (2 * dimensionData.ranges[i].values.length));
        }
        if (dimensionData.strings != null) {
            for (int i = 0; i < dimensionData.strings.length; ++i) {
                n += 6;
                for (int length = dimensionData.strings[i].length, j = 0; j < length; ++j) {
                    n += 6 + BiffStringUtil.biffLength(dimensionData.strings[i][j]);
                }
            }
        }
        return n;
    }
    
    /**
     * Each range is written as two fixed bytes, a 2-byte length of 2 × the value count, then each
     * value as 2 bytes; null values give a length of 0. Example: 3 values take 10 bytes with a
     * length field of 6. n2 is always 0.
     */
    public int writeRanges(final byte[] array, int n, final DimensionData dimensionData) {
        final int n2 = 0;
        int n3 = n;
        for (int i = 0; i < dimensionData.ranges.length; ++i) {
            array[n3++] = -46;
            array[n3++] = 0;
            if (dimensionData.ranges[i].values == null) {
                array[n3++] = 0;
                array[n3++] = 0;
            }
            else {
                final int length = dimensionData.ranges[i].values.length;
                System.arraycopy(ByteUtil.toBytes((short)(2 * length)), 0, array, n3, 2);
                n3 += 2;
                for (int j = 0; j < length; ++j) {
                    System.arraycopy(ByteUtil.toBytes((short)dimensionData.ranges[i].values[j]), 0, array, n3, 2);
                    n3 += 2;
                }
            }
        }
        return n3 - n + n2;
    }
}
