/*
 * Adapts a RandomAccessFile to SeekableInput: reads, writes, length and position calls go straight
 * to the file. I/O errors come back as unchecked IllegalStateException, except on close. The path
 * is kept so reopen can open a second, read-only handle.
 */
package app.chart.biff.util.stream;

import app.biff.util.io.SeekableInput;

import java.io.IOException;
import java.io.RandomAccessFile;

/** A seekable stream over a file on disk. */
public class FileInput extends SeekableInput {
    private final String path;
    /**
     * Opened in the constructor and released by close.
     */
    private final RandomAccessFile file;

    public FileInput(String path, String mode) throws IOException {
        this.path = path;
        // The mode goes to RandomAccessFile, so "r" opens read-only and "rw" creates the file when
        // it is absent.
        this.file = new RandomAccessFile(path, mode);
    }

    public String getPath() {
        return path;
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        try {
            int n = file.read(dest, offset, count);
            // RandomAccessFile gives -1 at end of file, and this maps it to 0, so callers such as
            // StreamBuffers loop while the count is positive.
            return n < 0 ? 0 : n;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void write(byte[] src, int offset, int count) {
        try {
            file.write(src, offset, count);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long getLength() {
        try {
            return file.length();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setLength(long length) {
        try {
            // A shorter length truncates the file and moves a position beyond the new end back to
            // it.
            file.setLength(length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long getPosition() {
        try {
            return file.getFilePointer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setPosition(long position) {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh handle on the same file, at its start. */
    @Override
    public SeekableInput reopen() {
        try {
            // Always read-only whatever mode this handle used, with its own position starting at
            // 0.
            return new FileInput(path, "r");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        try {
            // An error while closing is ignored, so close never throws.
            file.close();
        } catch (IOException ignored) {
        }
    }
}
