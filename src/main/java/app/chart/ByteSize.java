/*
 * Size record whose width and height are kept as single bytes and read back unsigned, from 0 to
 * 255; it never reports rotation.
 */
package app.chart;

public class ByteSize extends SizeRecord {
    public byte widthByte;
    public byte heightByte;

    /**
     * Arguments arrive height first, then width.
     */
    public ByteSize(int type, int start, int end, byte height, byte width) {
        super(type, start, end);
        this.widthByte = width;
        this.heightByte = height;
    }

    public ByteSize(int type, int[] starts, int[] ends, byte height, byte width) {
        super(type, starts, ends);
        this.widthByte = width;
        this.heightByte = height;
    }

    @Override
    public int getWidth() {
        // Masking turns a stored byte of -1 into 255 instead of a negative width.
        return this.widthByte & 255 & 255;
    }

    @Override
    public int getHeight() {
        return this.heightByte & 255 & 255;
    }

    @Override
    public boolean isRotated() {
        return false;
    }
}
