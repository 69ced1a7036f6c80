/*
 * Backs a stream with a byte array that grows on demand, tracking a logical length apart from the
 * array size. When built over another SeekableInput, it forwards each read, write, length and
 * position call to that stream instead. Writes past the end extend the length, while setPosition
 * may move beyond it. toByteArray copies the content, and getBuffer exposes the array itself in
 * memory mode.
 */
package app.biff.util.io;

import java.util.Arrays;

/**
 * A growable in-memory stream of bytes, or a view that reads and writes through another stream
 * (new ByteStream(SeekableInput)). Multi-byte values are little-endian.
 */
public class ByteStream extends SeekableInput {
    private final SeekableInput inner;
    private byte[] buffer;
    private int length;
    private int position;

    public ByteStream() {
        this(new byte[0]);
    }

    /** A stream over a copy of the given bytes, positioned at the start. */
    public ByteStream(byte[] data) {
        this.inner = null;
        // Clones so later writes never change the caller's array; the position starts at 0.
        this.buffer = data.clone();
        this.length = data.length;
    }

    public ByteStream(SeekableInput stream) {
        // buffer stays null here; every method checks inner first, so the array is never touched
        // in this mode.
        this.inner = stream;
    }

    private void ensureCapacity(long needed) {
        if (needed > buffer.length) {
            // Grows to at least double the old size, and never below 256, so repeated small writes
            // copy rarely; for example, a 300-byte array needing 301 bytes becomes 600.
            buffer = Arrays.copyOf(buffer, (int) Math.max(needed, Math.max(256, buffer.length * 2L)));
        }
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        if (inner != null) {
            return inner.read(dest, offset, count);
        }
        // Clamps to the bytes left, so at or past the end it returns 0 rather than -1; the max
        // with 0 covers a position set beyond length.
        int n = Math.max(0, Math.min(count, length - position));
        System.arraycopy(buffer, position, dest, offset, n);
        position += n;
        return n;
    }

    public int read(byte[] dest) {
        return read(dest, 0, dest.length);
    }

    /** Reads exactly dest.length bytes, or throws at the end of the stream. */
    public void readFully(byte[] dest) {
        int done = 0;
        while (done < dest.length) {
            int n = read(dest, done, dest.length - done);
            // A 0 from read means the end in memory mode, so it is treated like -1.
            if (n <= 0) {
                throw new IllegalStateException("Unexpected end of stream.");
            }
            done += n;
        }
    }

    /** Reads two bytes into buf and returns them as a little-endian short. */
    public short readShort(byte[] buf) {
        // buf must hold at least two bytes; on a short read the bytes already read stay consumed.
        if (read(buf, 0, 2) < 2) {
            throw new IllegalStateException("Unexpected end of stream.");
        }
        // Byte 0 is the low byte: 0xFE 0xFF gives (short) 0xFFFE = -2, which readUInt16 masks to
        // 65534.
        return (short) ((buf[0] & 0xFF) | (buf[1] & 0xFF) << 8);
    }

    public int readUInt16(byte[] buf) {
        return readShort(buf) & 0xFFFF;
    }

    @Override
    public void write(byte[] src, int offset, int count) {
        if (inner != null) {
            inner.write(src, offset, count);
            return;
        }
        // Widened to long so position + count cannot overflow before the capacity check.
        ensureCapacity((long) position + count);
        System.arraycopy(src, offset, buffer, position, count);
        position += count;
        // Overwriting inside the content leaves the length unchanged; only writing past the end
        // extends it.
        length = Math.max(length, position);
    }

    @Override
    public void writeByte(byte value) {
        if (inner != null) {
            inner.writeByte(value);
            return;
        }
        ensureCapacity(position + 1L);
        buffer[position++] = value;
        length = Math.max(length, position);
    }

    /** Writes the low byteCount bytes of value, little-endian. */
    public void writeValue(long value, int byteCount) {
        byte[] b = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            // Shifting by 8*i takes byte i from the low end; 0x010203 with byteCount 2 writes 03
            // 02, and the high byte is dropped.
            b[i] = (byte) (value >> (8 * i));
        }
        write(b, 0, byteCount);
    }

    @Override
    public long getLength() {
        return inner != null ? inner.getLength() : length;
    }

    public long size() {
        return getLength();
    }

    @Override
    public void setLength(long newLength) {
        if (inner != null) {
            inner.setLength(newLength);
            return;
        }
        // Grows the array first so the zero fill has room; shrinking keeps the array, lowers only
        // the length and pulls the position back to the new end.
        ensureCapacity(newLength);
        if (newLength > length) {
            // Zeroes the span between the old and new length, which may still hold bytes from
            // before an earlier shrink.
            Arrays.fill(buffer, length, (int) newLength, (byte) 0);
        }
        length = (int) newLength;
        position = Math.min(position, length);
    }

    @Override
    public long getPosition() {
        return inner != null ? inner.getPosition() : position;
    }

    @Override
    public void setPosition(long newPosition) {
        if (inner != null) {
            inner.setPosition(newPosition);
            return;
        }
        if (newPosition < 0) {
            throw new IllegalArgumentException("Position before the start of the stream.");
        }
        // Growing capacity here lets a later write at this position copy in range; the length
        // changes only when something is written.
        ensureCapacity(newPosition);
        position = (int) newPosition;
    }

    /** Moves by offset bytes from the current position. */
    public void skip(int offset) {
        // A negative offset moves back; going before 0 throws in setPosition.
        setPosition(getPosition() + offset);
    }

    /** Moves by offset bytes from the current position. */
    public void seek(int offset) {
        skip(offset);
    }

    /** The bytes written so far, copied. */
    public byte[] toByteArray() {
        if (inner != null) {
            // Saves and restores the inner position so taking a snapshot does not disturb ongoing
            // reads or writes.
            long keep = inner.getPosition();
            byte[] all = new byte[(int) inner.getLength()];
            inner.setPosition(0);
            int done = 0;
            while (done < all.length) {
                int n = inner.read(all, done, all.length - done);
                if (n <= 0) {
                    break;
                }
                done += n;
            }
            inner.setPosition(keep);
            return all;
        }
        // Copies only the first length bytes, leaving out spare capacity.
        return Arrays.copyOf(buffer, length);
    }

    public byte[] toArray() {
        return toByteArray();
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    /** The backing array itself; only its first getLength() bytes are content. */
    public byte[] getBuffer() {
        // Through an inner stream there is no array, so a copy is returned, and writes to it do
        // not reach the stream.
        return inner != null ? toByteArray() : buffer;
    }

    @Override
    public void flush() {
        if (inner != null) {
            inner.flush();
        }
    }

    @Override
    public void close() {
        if (inner != null) {
            inner.close();
        }
    }
}
