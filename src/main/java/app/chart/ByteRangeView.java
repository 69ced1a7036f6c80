/*
 * Presents a Range as an argument spec whose count and per-index values come from the range's
 * size, starts and ends. It is paired with a minimum and maximum byte that are reported as
 * unsigned values.
 */
package app.chart;

public class ByteRangeView implements ArgSpec {
    public byte minByte;
    public byte maxByte;
    public Range delegate;

    @Override
    public int getCount() {
        return this.delegate.getSize();
    }

    @Override
    public int getValueAt(int index) {
        return this.delegate.getStart(index);
    }

    @Override
    public int getRawAt(int index) {
        return this.delegate.getEnd(index);
    }

    @Override
    public boolean isUniform() {
        return this.minByte == this.maxByte;
    }

    @Override
    public int getMinValue() {
        // Masking reads the byte as unsigned, so a stored -1 reports 255.
        return this.minByte & 255;
    }

    @Override
    public int getMaxValue() {
        return this.maxByte & 255;
    }

    public ByteRangeView(Range delegate, byte minByte, byte maxByte) {
        this.delegate = delegate;
        this.minByte = minByte;
        this.maxByte = maxByte;
    }
}
