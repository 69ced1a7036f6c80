package app.biff.util.io;

/**
 * A stream of bytes with a position that can be read, written and moved. Seek origins: 0 from the
 * start, 1 from the current position, 2 from the end.
 */
public abstract class SeekableInput implements AutoCloseable {
    public abstract int read(byte[] buffer, int offset, int count);

    public abstract void write(byte[] buffer, int offset, int count);

    public abstract long getLength();

    public abstract void setLength(long length);

    public abstract long getPosition();

    public abstract void setPosition(long position);

    public boolean canSeek() {
        return true;
    }

    public long position() {
        return getPosition();
    }

    /** Moves to an absolute position. */
    public void seek(long position) {
        setPosition(position);
    }

    public long seek(long offset, int origin) {
        long base = origin == 0 ? 0 : origin == 1 ? getPosition() : getLength();
        setPosition(base + offset);
        return getPosition();
    }

    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    public void flush() {
    }

    @Override
    public void close() {
    }
}
