/*
 * Builds one record at a time in a reusable buffer. writeHeader stores a 16-bit type low byte
 * first in bytes 0-1 and moves position to 4, the write methods append fields and advance
 * position, and flushRecord patches the body length into bytes 2-3 and sends bytes 0 to position
 * to the stream. Callers must call writeHeader before appending and flushRecord after. Nothing
 * checks bounds, so writing more body bytes than the constructor's size throws
 * ArrayIndexOutOfBoundsException.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordWriter2
{

    public BinaryWriter stream;
    public int position;
    public byte scratch[];
    public byte buffer[];

    public RecordWriter2(BinaryWriter binarywriter, int i)
    {
        // Four extra bytes hold the header, so i is the largest body size.
        buffer = new byte[i + 4];
        position = 0;
        // All zeros and never written, so writePadding always emits zeros.
        scratch = new byte[8];
        stream = binarywriter;
    }

    public void flushRecord()
        throws Exception
    {
        byte abyte0[] = buffer;
        // Body length is everything after the header. For example, a header plus 10 bytes leaves
        // position at 14 and writes length 10 as 0x0A, 0x00.
        int i = position - 4;
        abyte0[2] = (byte)i;
        abyte0[3] = (byte)(i >> 8);
        stream.writeBytesRange(buffer, 0, position);
    }

    public void writeByte(byte byte0)
    {
        buffer[position] = byte0;
        position++;
    }

    public void writeDouble(double d)
    {
        byte abyte0[] = ByteUtil.doubleToBytes(d);
        System.arraycopy(abyte0, 0, buffer, position, 8);
        position += 8;
    }

    public void writeHeader(int i)
    {
        buffer[0] = (byte)i;
        buffer[1] = (byte)(i >> 8);
        // Resets the buffer for a new record, so bytes from the previous record past the new
        // position are ignored.
        position = 4;
    }

    public void writeIntBytes(int i, int j)
    {
        byte abyte0[] = ByteUtil.intToBytes(i);
        System.arraycopy(abyte0, 0, buffer, position, j);
        position += j;
    }

    public void writeRect(CellRange2 cellrange2)
    {
        // Writes 8 bytes in the order startRow, endRow, startColumn, endColumn, two bytes each.
        writeIntBytes(cellrange2.startRow, 2);
        writeIntBytes(cellrange2.endRow, 2);
        writeIntBytes(cellrange2.startColumn, 2);
        writeIntBytes(cellrange2.endColumn, 2);
    }

    public void writeString(String s)
    {
        int i = BiffStringUtil.writeUnicodeString(buffer, position, s);
        position += i;
    }

    public void writeBytes(byte abyte0[])
    {
        System.arraycopy(abyte0, 0, buffer, position, abyte0.length);
        position += abyte0.length;
    }

    /**
     * i may be at most 8, the size of scratch.
     */
    public void writePadding(int i)
    {
        System.arraycopy(scratch, 0, buffer, position, i);
        position += i;
    }

    /**
     * Goes straight to the stream, bypassing the buffer and its position, so it must not be called
     * while a record is half built.
     */
    public void writeRaw(byte abyte0[])
        throws Exception
    {
        stream.writeBytes(abyte0);
    }
}
