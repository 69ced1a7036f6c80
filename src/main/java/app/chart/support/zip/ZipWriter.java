/*
 * Adapts a ZipOutputStream to the SeekableInput interface: everything written is compressed and
 * forwarded to target. Callers open an entry with putNextEntry (openEntry and putEntry just call
 * it), write its bytes, call closeEntry, and call finish once after the last entry. The written
 * counter is shared between write and putNextEntry. It serves as both length and position, and
 * reading or seeking throws.
 */
package app.chart.support.zip;

import app.biff.util.io.SeekableInput;
import archive.zip.ZipEntryInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes a zip package into a stream; the bytes written between putNextEntry and closeEntry form one entry. */
public class ZipWriter extends SeekableInput {
    private final SeekableInput target;
    private final ZipOutputStream zip;
    private long written;
    /**
     * A value of 2 deflates, like any non-zero value; the level of -1 selects the library's
     * default compression.
     */
    private int method = 2;
    private int level = -1;

    public ZipWriter(final SeekableInput target) {
        this.target = target;
        this.zip = new ZipOutputStream(new OutputStream() {
            @Override
            public void write(int b) {
                target.write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                target.write(b, off, len);
            }
        });
    }

    /** Compression method of the entries that follow: 0 stores, any other value deflates. */
    public void setMethod(int method) {
        this.method = method;
    }

    /** Deflate level 0-9, -1 for the default. */
    public void setLevel(int level) {
        this.level = level;
        // Applied at once, and applied again by putNextEntry for each entry, so a later
        // setMethod(0) can't leave it stuck at 0.
        zip.setLevel(level);
    }

    public ZipEntryInfo createEntry(String name) {
        ZipEntryInfo entry = new ZipEntryInfo(name);
        // The current date is stored here so that putNextEntry can set it as the entry's
        // modification time.
        entry.setExtraInfo(app.chart.CalendarDate.now());
        return entry;
    }

    public void putNextEntry(ZipEntryInfo entry) throws IOException {
        ZipEntry e = new ZipEntry(entry.getName());
        if (entry.getExtraInfo() != null) {
            e.setTime(entry.getExtraInfo().getTime());
        }
        // Storing is done as deflate at level 0, so entries keep the DEFLATED method and need no
        // size or CRC known in advance.
        if (method == 0) {
            zip.setLevel(0);
        } else {
            zip.setLevel(level);
        }
        zip.putNextEntry(e);
        // Reset per entry, so getLength and getPosition report only the uncompressed bytes of the
        // current entry.
        written = 0;
    }

    /** An entry to be written under this name. */
    public ZipEntryInfo findEntry(String name) {
        return createEntry(name);
    }

    public void openEntry(ZipEntryInfo entry) throws IOException {
        putNextEntry(entry);
    }

    public void putEntry(ZipEntryInfo entry) throws IOException {
        putNextEntry(entry);
    }

    public void closeEntry() throws IOException {
        zip.closeEntry();
    }

    public void finish() throws IOException {
        // Writes the central directory, then flushes target, which stays open.
        zip.finish();
        target.flush();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // Zero or negative counts are ignored before they reach the zip stream.
        if (count <= 0) {
            return;
        }
        try {
            zip.write(buffer, offset, count);
            written += count;
        } catch (IOException e) {
            // The overridden signature allows no checked exception, so the IOException is wrapped.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void flush() {
        try {
            zip.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new UnsupportedOperationException("write-only stream");
    }

    @Override
    public long getLength() {
        return written;
    }

    @Override
    public void setLength(long length) {
        throw new UnsupportedOperationException("write-only stream");
    }

    @Override
    public long getPosition() {
        return written;
    }

    @Override
    public void setPosition(long position) {
        throw new UnsupportedOperationException("write-only stream");
    }
}
