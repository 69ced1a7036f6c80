/*
 * Reads typed values from a seekable stream on top of StreamReader, turning ints, floats and bytes
 * into arrays, points, sizes, rectangles, colors and matrices. Counted forms read an int length
 * first and then that many items. The poly forms read a polygon count, one ignored int, a table of
 * per-polygon point counts, and then the points of each polygon in turn. The 16-bit variants read
 * their values little-endian through readShort.
 */
package app.chart.drawing;

import app.chart.ByteEncoder;
import app.chart.Color;
import app.biff.util.IdentifierCheck;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.io.SeekableInput;
import app.common.util.io.StreamReader;

public class ContentReader extends StreamReader {
    public ContentReader(SeekableInput stream) {
        super(stream);
    }

    public int[] readIntArray(int length) throws Exception {
        int[] result = new int[length];

        for (int i = 0; i < length; i++) {
            result[i] = super.readInt();
        }

        return result;
    }

    /**
     * length counts two-byte units, so a length of 4 reads 8 bytes. Trailing NUL characters are
     * removed from the decoded text.
     */
    public String readString(int length) throws Exception {
        byte[] buffer = super.readBytes(length * 2);

        return IdentifierCheck.trimTrailing(ByteEncoder.getInstance().decode(buffer, 0, length * 2), '\0');
    }

    public Point[] readPoints(int length) throws Exception {
        Point[] array = new Point[length];

        for (int i = 0; i < length; i++) {
            array[i] = new Point();

            array[i].setX(super.readInt());
            array[i].setY(super.readInt());
        }

        return array;
    }

    public Point[] readFloatPoints(int length) throws Exception {
        Point[] array = new Point[length];

        for (int i = 0; i < length; i++) {
            array[i] = new Point();

            array[i].setX(super.readFloat());
            array[i].setY(super.readFloat());
        }

        return array;
    }

    /**
     * Masking with 0xFF turns each signed byte into 0 to 255, so -1 reads as 255.
     */
    public int[] readUnsignedBytes(int length) throws Exception {
        int[] array = new int[length];

        for (int i = 0; i < length; i++) {
            array[i] = super.readByte() & 0xFF;
        }

        return array;
    }

    public int[] readCountedIntArray() throws Exception {
        return this.readIntArray(super.readInt());
    }

    public Point readPoint() throws Exception {
        int x = super.readInt();
        int y = super.readInt();

        return new Point(x, y);
    }

    public Size readSize() throws Exception {
        int width = super.readInt();
        int height = super.readInt();

        return new Size(width, height);
    }

    /**
     * The four ints go to Bounds.of in stream order.
     */
    public Bounds readRect() throws Exception {
        int[] values = this.readIntArray(4);

        return Bounds.of(values[0], values[1], values[2], values[3]);
    }

    /**
     * Four bytes are read in red, green, blue order. The fourth is discarded, and alpha is always
     * 255.
     */
    public Color readColor() throws Exception {
        byte r = super.readByte();
        byte g = super.readByte();
        byte b = super.readByte();
        super.readByte();

        return Color.ofArgb(255, r & 0xFF, g & 0xFF, b & 0xFF);
    }

    public Point[] readPointArray() throws Exception {
        // A point count comes first, then that many x, y int pairs.
        int length = super.readInt();

        return this.readPoints(length);
    }

    public Point[] readFloatPointArray() throws Exception {
        int length = super.readInt();

        return this.readFloatPoints(length);
    }

    /**
     * For a count of 2 with point counts [3, 4], the result holds arrays of 3 and 4 points, and 7
     * points are read after the count table.
     */
    public Point[][] readPointMatrix() throws Exception {
        int length = super.readInt();

        // This int is read only to move past it.
        super.readInt();

        Point[][] matrix = new Point[length][];

        int[] items = this.readIntArray(length);

        for (int i = 0; i < length; i++) {
            matrix[i] = this.readPoints(items[i]);
        }

        return matrix;
    }

    public Point[][] readFloatPointMatrix() throws Exception {
        int length = super.readInt();

        // Same layout as readPointMatrix, but with float coordinates.
        super.readInt();

        Point[][] matrix = new Point[length][];

        int[] items = this.readIntArray(length);

        for (int i = 0; i < length; i++) {
            matrix[i] = this.readFloatPoints(items[i]);
        }

        return matrix;
    }

    /**
     * Six readFixed values become the matrix elements a to f in read order.
     */
    public Matrix readMatrix() throws Exception {
        float a = this.readFixed();
        float b = this.readFixed();
        float c = this.readFixed();
        float d = this.readFixed();
        float e = this.readFixed();
        float f = this.readFixed();

        return new Matrix(a, b, c, d, e, f);
    }

    public SeekableInput getStream() {
        return this.stream;
    }

    /** A 32-bit value read as unsigned. */
    public long readUInt32() throws Exception {
        // Masking with 0xFFFFFFFFL keeps the low 32 bits, so an int of -1 returns 4294967295.
        return super.readInt() & 0xFFFFFFFFL;
    }

    /** A little-endian 16-bit value. */
    public short readShort() throws Exception {
        byte[] b = super.readBytes(2);
        // Bytes 0x34 then 0x12 give 0x1234.
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    /**
     * The bytes are read and dropped rather than skipped by seeking.
     */
    public void skip(int count) throws Exception {
        super.readBytes(count);
    }

    /** length points of two 16-bit values each, x then y. */
    public Point[] readShortPointArray(int length) throws Exception {
        Point[] array = new Point[length];

        for (int i = 0; i < length; i++) {
            int x = this.readShort();
            array[i] = new Point(x, this.readShort());
        }

        return array;
    }

    /** As readPointArray, with 16-bit points. */
    public Point[] readShortPoints() throws Exception {
        return this.readShortPointArray(super.readInt());
    }

    /** As readPointMatrix, with 16-bit points. */
    public Point[][] readShortPolyPoints() throws Exception {
        int length = super.readInt();

        super.readInt();

        Point[][] matrix = new Point[length][];

        int[] items = this.readIntArray(length);

        for (int i = 0; i < length; i++) {
            matrix[i] = this.readShortPointArray(items[i]);
        }

        return matrix;
    }
}
