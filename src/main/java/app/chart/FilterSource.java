package app.chart;

/**
 * An image of the workbook's picture store: its size and resolution, its 16-byte uid, a reference
 * count, and the stored bytes. WmfImage keeps it as a blip entry with one blip record; BitmapImage
 * keeps the encoded bytes as they were given.
 */
public abstract class FilterSource {
    public int width;
    public int height;
    public int dpi = 96;

    /** Sets the reference count. */
    public abstract void setSize(int refCount);

    /** The reference count. */
    public abstract int getSize();

    /** Raises the reference count by count and returns the new count. */
    public abstract int extend(int count);

    public abstract void load(byte[] data, int horizontalDpi, int verticalDpi, String fileName) throws Exception;

    /** The 16-byte uid of the stored bytes. */
    public abstract byte[] getData();

    /** The image bytes in their own file format, or null when there are none. */
    public abstract byte[] getOutputBytes();

    public abstract int getFormatCode() throws Exception;

    public abstract boolean isValid();

    public abstract byte getFlags();

    /** The stored record bytes. */
    public abstract byte[] toBytes();

    public int update(int count) {
        return extend(count);
    }

    public int addReference(int count) {
        return extend(count);
    }

    public int getRefCount() {
        return getSize();
    }

    public void setRefCount(int refCount) {
        setSize(refCount);
    }

    /** The uid that equal images share. */
    public byte[] getDigest() {
        return getData();
    }

    public byte[] getKeyBytes() {
        return getOutputBytes();
    }

    public byte[] getRawData() {
        return toBytes();
    }

    public int getType() throws Exception {
        return getFormatCode();
    }

    public int getTypeCode() throws Exception {
        return getFormatCode();
    }

    public byte getKindByte() {
        return getFlags();
    }

    public boolean isWmf() {
        return this instanceof WmfImage;
    }
}
