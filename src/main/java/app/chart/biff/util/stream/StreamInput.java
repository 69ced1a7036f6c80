/*
 * Presents an InputStream as a read-only SeekableInput whose length is given up front. The first
 * read pulls up to that many bytes into a buffer, and later reads and seeks use only the buffer.
 * Writing or resizing throws UnsupportedOperationException.
 */
package app.chart.biff.util.stream;

import app.biff.util.io.SeekableInput;

import java.io.IOException;
import java.io.InputStream;

/** A read-only stream of known length over an InputStream, read into memory on first use. */
public class StreamInput extends SeekableInput {
    private final InputStream in;
    /**
     * getLength and setPosition use this value even when the stream ends early.
     */
    private final long length;
    private byte[] buffer;
    private long position;

    public StreamInput(InputStream in, long length) {
        this.in = in;
        this.length = length;
    }

    private byte[] data() {
        if (buffer == null) {
            try {
                // Cast to int, so the length must fit in an int.
                byte[] all = new byte[(int) length];
                int done = 0;
                while (done < all.length) {
                    int n = in.read(all, done, all.length - done);
                    if (n < 0) {
                        // A short stream stops here; the rest of the buffer stays zero, so reads
                        // return zeros up to length.
                        break;
                    }
                    done += n;
                }
                buffer = all;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return buffer;
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        byte[] data = data();
        // At or past the end, 0 means nothing left; -1 is never returned.
        if (position >= data.length) {
            return 0;
        }
        // Example: with length 10, position 8 and count 5, 2 bytes are copied and position becomes
        // 10.
        count = (int) Math.min(count, data.length - position);
        System.arraycopy(data, (int) position, dest, offset, count);
        position += count;
        return count;
    }

    @Override
    public void write(byte[] src, int offset, int count) {
        throw new UnsupportedOperationException("read-only stream");
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public void setLength(long length) {
        throw new UnsupportedOperationException("read-only stream");
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long target) {
        // Clamped to 0..length, so seeking to -5 gives 0 and seeking past the end gives length.
        position = Math.max(0, Math.min(target, length));
    }

    @Override
    public void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
