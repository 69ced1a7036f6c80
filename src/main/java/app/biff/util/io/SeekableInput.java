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

    /** The stream again from its start; a stream that can seek returns itself. */
    public SeekableInput reopen() {
        setPosition(0);
        return this;
    }

    /** An InputStream reading from the current position. */
    public java.io.InputStream getStream() {
        return new java.io.InputStream() {
            @Override
            public int read() {
                byte[] b = new byte[1];
                return SeekableInput.this.read(b, 0, 1) <= 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (len == 0) {
                    return 0;
                }
                int n = SeekableInput.this.read(b, off, len);
                return n <= 0 ? -1 : n;
            }
        };
    }

    public java.io.InputStream toInputStream() {
        return getStream();
    }

    @Override
    public void close() {
    }
}
