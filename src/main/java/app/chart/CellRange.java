/*
 * Holds a cell-address range (start and end row and column), a drawing rectangle and a byte of bit
 * flags. Start and end are set from address text through AddressParser and formatted back by
 * getStartRef and getEndRef, which return "#REF!" when a coordinate is 0xFFFF. In the vertical
 * case, adjustForShift moves row indices and hands the rectangle to ImageResizer.shift. copyFrom
 * clones another range and re-bases its rectangle at a new origin.
 */
package app.chart;

public class CellRange {

    public int startRow;
    public int endRow;
    public int startColumn;
    public int endColumn;
    public Rectangle bounds;
    public byte flags;
    public byte getFlags() { return flags; }
    public void setFlags(byte flags) {
        this.flags = flags;
    }


    /**
     * Acts only when isVertical is true: each present row index at or after item moves by amount
     * and is clamped at zero. For example, with item 5 and startRow 7, an amount of -3 gives 4 and
     * an amount of -10 gives 0.
     */
    public void adjustForShift(Blank sheet, boolean isVertical, int depth, int item, int amount, int offset) {
        if (isVertical) {
            if (hasStartRef() && item <= startRow) {
                startRow += amount;
                if (startRow < 0) startRow = 0;
            }
            if (hasEndRef() && item <= endRow) {
                endRow += amount;
                if (endRow < 0) endRow = 0;
            }
            // The one-element array is a holder for a boolean that the callee can write back into.
            boolean[] modified = new boolean[] { false };
            Rectangle newBounds;
            newBounds = bounds;
            ImageResizer.shift(newBounds, offset, amount, modified);
            bounds = newBounds;
        }

    }

    /**
     * The rectangle keeps the source's width and height but moves so that left equals offset and
     * top equals depth. For example, with source left 10 and right 40 and an offset of 100, the
     * result has left 100 and right 130. Indices and flags are copied unchanged.
     */
    public void copyFrom(CellRange other, int offset, int depth) {
        bounds = new Rectangle();
        int startOffset = offset;
        bounds.left = startOffset;
        bounds.right = offset + other.bounds.right - other.bounds.left;
        startOffset = depth;
        bounds.top = startOffset;
        bounds.bottom = depth + other.bounds.bottom - other.bounds.top;
        startColumn = other.startColumn;
        endColumn = other.endColumn;
        startRow = other.startRow;        endRow = other.endRow;        flags = other.flags;


    }

    public void setStart(String text) { final int[] aref = AddressParser.parse(text); startColumn = aref[0]; startRow = aref[1]; }
    /**
     * Bit 0x01 marks the range hidden, and the mask clears only that bit.
     */
    public void setHidden(boolean value) {
        flags = value ? (byte)(flags | 1) : (byte)(flags & 0xFE);
    }
    public void setEnd(String text) { final int[] aref = AddressParser.parse(text); endColumn = aref[0]; endRow = aref[1]; }
    public void setMerged(boolean value) {
        flags = value ? (byte)(flags | (0x10)) : (byte)(flags & 0xEF);
    }
    public boolean isMerged() { return (flags & (0x10)) != 0; }
    public void setSpilled(boolean value) {
        flags = value ? (byte)(flags | (0x20)) : (byte)(flags & 0xDF);
    }
    public boolean isSpilled() { return (flags & (0x20)) != 0; }
    public void setEndRef(boolean value) {
        flags = value ? (byte)(flags | 8) : (byte)(flags & 0xF7);
    }
    public boolean isEndRef() {
        return (flags & 8) != 0;
    }

    public void setStartRef(boolean value) {
        flags = value ? (byte)(flags | 4) : (byte)(flags & 0xFB);
    }
    /**
     * Bits 0x08 and 0x04 encode which ends exist: 0x08 means both, 0x04 alone means start only,
     * and neither means end only. For example, flags 0x04 give hasStartRef true and hasEndRef
     * false.
     */
    public boolean hasStartRef() {
        return isEndRef() || (flags & 4) != 0;
    }
    public boolean hasEndRef() {
        return isEndRef() || (flags & 4) == 0;
    }
    public String getStartRef() {
        // Returns null when there is no start reference, and "#REF!" when the start reference
        // exists but its row or column is 0xFFFF.
        return hasStartRef() && startColumn != (0xFFFF) && startRow != (0xFFFF) ? AddressParser.format(startColumn, startRow) : hasStartRef() ? "#REF!" : null;
    }
    public String getEndRef() {
        return hasEndRef() && endRow != (0xFFFF) && endColumn != (0xFFFF) ? AddressParser.format(endColumn, endRow) : hasEndRef() ? "#REF!" : null;
    }

}
