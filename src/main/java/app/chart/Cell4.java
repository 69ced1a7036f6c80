/*
 * Keeps one indexed width entry of a worksheet: a double width, a style index and a packed flag
 * byte. readRecord fills it from a binary record, copyFrom fills it from another entry, and
 * ScaleUtil converts it to and from an encoded integer. In flags, the low four bits hold the
 * level, 16 marks extended, 32 hidden, 64 wrapped and 128 locked. A style index of -1 or 15 stands
 * for the workbook's default style.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class Cell4 {
    public Worksheet owner;
    public short index;
    public double value;
    public int formatIndex = -1;
    /**
     * Starts as 128 (Byte.MIN_VALUE), so a new entry is locked at level 0; isModified counts any
     * other flag byte as a change.
     */
    public byte flags = Byte.MIN_VALUE;

    public Cell4(int index, Worksheet owner, double value) {
        this.index = (short) index;
        this.owner = owner;
        this.value = value;
    }

    public Cell4(int index, Worksheet owner, double value, Cell4 other) {
        this.index = (short) index;
        this.owner = owner;
        this.value = value;
        // Takes the other entry's width, style and flags only when the other's index is not
        // greater than this one.
        if (other != null && other.getIndex() <= index) {
            copyFrom(other);
        }
    }

    /**
     * Doubles ScaleUtil's offset when the owner uses double units; setEncodedValue halves before
     * rounding, so the two mirror each other up to ScaleUtil's rounding.
     */
    public int encodedValue() {
        int val = ScaleUtil.computeOffset(this.value, owner.getWorkbook());
        if (owner.usesDoubleUnits()) {
            val <<= 1;
        }
        return val;
    }

    public int encodedValueOrZero(boolean useFullPrecision) {
        if (isHidden()) {
            return 0;
        }
        return encodedValue();
    }

    public void setLevel(byte level) {
        // Keeps the upper four flag bits and ORs in the level, so callers pass 0 to 15; readRecord
        // passes at most 7.
        flags = (byte) (level | (flags & 240));
    }

    public void setValue(double value) {
        this.value = value;
        // Any value below Double.MIN_VALUE, meaning zero or negative, hides the entry; every call
        // also clears the wrapped bit.
        if (value < Double.MIN_VALUE) {
            setHidden(true);
        } else {
            setHidden(false);
        }
        setWrapped(false);
    }

    public void setWidth(double width) {
        setValue(width);
    }

    public void setIndex(int index) {
        this.index = (short) index;
    }

    public void copyFrom(Cell4 other) {
        value = other.value;
        formatIndex = other.formatIndex;
        flags = other.flags;
        // Style indexes belong to one workbook, so across workbooks the index becomes the position
        // of the source's style in this workbook.
        if (other.owner.getWorkbook() != owner.getWorkbook()) {
            formatIndex = owner.getWorkbook().indexOf(other.getStyle());
        }
    }

    public void readRecord(byte[] recordData) {
        // Bytes 4-5 hold the raw width, 6-7 the style index, byte 8 the hidden (1), not-locked (2)
        // and wrapped (4) bits, byte 9 the level (low three bits) and extended (16). Bits are only
        // ORed onto the current flags. The width is (raw - factor) / 2.56 rounded to hundredths:
        // raw - factor = 2560 gives floor(1000.5) / 100 = 10.0.
        int pos = ByteUtil.readShort(recordData, 4) & 65535;
        this.value = Math.floor((pos - ScaleUtil.computeFactor(owner.getWorkbook())) / 2.56d + 0.5d) / 100.0d;
        // Widths under 1 are recomputed as raw * 100 / (factor + 256), rounded to hundredths.
        if (this.value < 1.0d) {
            this.value = (((int) ((pos * 100.0d) / (ScaleUtil.computeFactor(owner.getWorkbook()) + 256) + 0.5d)) + 0.0d) / 100.0d;
        }
        this.formatIndex = ByteUtil.readShort(recordData, 6) & 65535;
        // 65535 means no style; an index past the workbook's style list falls back to 15, the
        // default.
        if (this.formatIndex == 65535) {
            this.formatIndex = -1;
        } else if (this.formatIndex >= owner.getWorkbook().getStyles().getCount()) {
            this.formatIndex = 15;
        }
        setLevel((byte) (recordData[9] & 255 & 7));
        if ((recordData[8] & 255 & 1) != 0) {
            setHidden(true);
        }
        if ((recordData[8] & 255 & 2) == 0) {
            setLocked(true);
        }
        if ((recordData[8] & 255 & 4) != 0) {
            setWrapped(true);
        }
        if ((recordData[9] & 255 & 16) != 0) {
            setExtended(true);
        }
    }

    public byte getLevel() {
        return (byte) ((flags & 255) & 15);
    }

    public void setEncodedValue(int val) {
        if (owner.usesDoubleUnits()) {
            val >>= 1;
        }
        setValue(ScaleUtil.roundToStep(val, owner.getWorkbook()));
    }

    public void setHidden(boolean hidden) {
        flags = (byte) (hidden ? flags | 32 : flags & (-33));
    }

    public boolean isSameAs(Cell4 other) {
        // A tolerance of Double.MIN_VALUE makes this an exact width comparison in practice.
        return this.formatIndex == other.formatIndex && this.flags == other.flags && Math.abs(this.value - other.value) <= Double.MIN_VALUE;
    }

    public int getStyleIndex() {
        return formatIndex;
    }

    /** The width in pixels (0 when hidden); pixels false gives it in characters, truncated. */
    public int getWidth(boolean pixels) {
        if (isHidden()) {
            return 0;
        }
        return pixels ? ScaleUtil.widthToPixels(value, owner.getWorkbook()) : (int) value;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public void setFormatIndex(int i) {
        this.formatIndex = i;
    }

    public void setExtended(boolean extended) {
        flags = (byte) (extended ? flags | 16 : flags & 239);
    }

    public boolean hasSameStyle(Cell4 other) {
        // With no other entry, only an entry on the default style counts as matching.
        return other == null ? this.formatIndex == -1 || this.formatIndex == 15 : getStyle().equals(other.getStyle());
    }

    public void setWrapped(boolean wrapped) {
        flags = (byte) (wrapped ? flags | 64 : flags & 191);
    }

    public boolean isHidden() {
        return (flags & 255 & 32) != 0;
    }

    public void setLocked(boolean locked) {
        flags = (byte) (locked ? flags | 128 : flags & 127);
    }

    public boolean hasFormat() {
        return (formatIndex == -1 || formatIndex == 15) ? false : true;
    }

    public CellFormat3 getFormat() {
        return getStyle();
    }

    public CellFormat3 getStyle() {
        return (formatIndex == -1 || formatIndex == 15) ? owner.getWorkbook().getDefaultStyle() : owner.getWorkbook().getStyles().get(formatIndex);
    }

    public void resetVisibility(boolean hidden) {
        setHidden(hidden);
        setWrapped(false);
        // Unhiding an entry of width 0 restores the sheet's standard width.
        if (!hidden && value == 0.0d) {
            value = owner.getSettings().getStandardWidth().getValue();
        }
    }

    public boolean isExtended() {
        return (flags & 255 & 16) != 0;
    }

    public int getIndex() {
        return index;
    }

    public double getValue() {
        return value;
    }

    public boolean isWrapped() {
        return (flags & 255 & 64) != 0;
    }

    public boolean isLocked() {
        return (flags & 255 & 128) != 0;
    }

    public boolean isHiddenFlag() {
        return isHidden();
    }

    public boolean isModified() {
        // True for any difference from a fresh entry: a non-default style, flags other than
        // locked-only, or a non-standard width.
        return hasFormat() || (flags & 255) != 128 || value != owner.getSettings().getStandardWidth().getValue();
    }
}
