/*
 * Wraps a SeekableInput and writes primitive values to it in call order. Each value is converted
 * to bytes by ByteUtil.toBytes and passed to writeBytes. Position queries and seeks go directly to
 * the stream, and flush does nothing, so every write reaches the stream at once.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.io.SeekableInput;

public class BinaryWriter {

    public SeekableInput stream;

    public BinaryWriter(SeekableInput stream) {
        this.stream = stream;
    }

    public SeekableInput getStream() {
        return this.stream;
    }

    public void flush() {
    }

    public void writeByte(byte b) throws Exception {
        stream.writeByte(b);
    }

    public void writeDouble(double b) throws Exception {
        byte[] bytes = ByteUtil.toBytes(b);
        this.writeBytes(bytes);
    }

    public void writeInt(int i) throws Exception {
        byte[] bytes = ByteUtil.toBytes(i);
        this.writeBytes(bytes);
    }

    public void writeUnsignedInt(long i) throws Exception {
        // The mask cast to int is -1, which widens back to all 64 bits set, so the AND leaves i
        // unchanged. The int cast alone drops the high 32 bits: 4294967295L becomes -1 and is
        // written as four bytes.
        int ILong = (int) 0xFFFFFFFFL;
        ILong = (int) (i & ILong);
        byte[] bytes = ByteUtil.toBytes(ILong);
        this.writeBytes(bytes);
    }
    
    public void writeUnsignedShort(int i) throws Exception {
        int IWORD = 0xFFFF;
        // Keeps the low 16 bits and writes them through the short overload, so 65535 is written as
        // the short -1.
        IWORD = (short) (i & IWORD);
        byte[] bytes = ByteUtil.toBytes((short) IWORD);
        this.writeBytes(bytes);
    }

    public void writeShort(short l) throws Exception {
        byte[] bytes = ByteUtil.toBytes(l);
        this.writeBytes(bytes);
    }

    /**
     * Truncates without masking; for example, 70000 becomes 4464 before the two bytes are written.
     */
    public void writeTruncatedShort(int i) throws Exception {
        short s = (short) i;
        byte[] bytes = ByteUtil.toBytes(s);
        this.writeBytes(bytes);
    }

    /**
     * Moves the stream to the given absolute position.
     */
    public void writeLong(long i) throws Exception {
        // Writes no bytes; later writes start at absolute position i.
        stream.seek(i, 0);
    } 

    public long getPosition() throws Exception {
        return stream.position();
    }

    public void writeBytes(byte[] b) throws Exception {
        stream.write(b, 0, b.length);
    }

    public void writeBytesPrefix(byte[] b, int len) throws Exception {
        stream.write(b, 0, len);
    }

    public void writeBytesRange(byte[] b, int off, int len) throws Exception {
        stream.write(b, off, len);
    }
}
