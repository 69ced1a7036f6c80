package app.chart;

/**
 * The header of a row: its index, depth (the row's style), mark, the height in twips, the two flag
 * bytes (options, second), the style index and the style flags. The static helpers work on the two flag bytes a row stores:
 * byte 0 holds the outline level (bits 0-2), 0x08 a row marked for a height update, 0x10
 * collapsed, 0x20 zero height (hidden), 0x40 a custom height, 0x80 a custom format;
 * byte 1 holds 0x10 for an extra top border and 0x20 for an extra bottom border.
 * copyFrom takes a mask of the parts to copy: 1 the flag bytes, 2 the index and table positions,
 * 4 the height, 8 the style (Row2.copyFrom copies a row's header with 13: all but its index).
 */
public class CellValue {
    public static final int OUTLINE = 0x07;
    public static final int MARKED = 0x08;
    public static final int COLLAPSED = 0x10;
    public static final int ZERO_HEIGHT = 0x20;
    public static final int CUSTOM_HEIGHT = 0x40;
    public static final int CUSTOM_FORMAT = 0x80;
    public static final int TOP_BORDER = 0x10;
    public static final int BOTTOM_BORDER = 0x20;

    public int row;
    public int index;
    public int depth;
    public short mark;
    public short height;
    public byte options;
    public byte second;
    public int styleIndex = 15;
    public int styleFlags;

    public CellValue() {
    }

    public CellValue(CellValue source) {
        set(source);
    }

    public void set(CellValue source) {
        copyFrom(source, 15);
    }

    public void copyFrom(CellValue source) {
        copyFrom(source, 15);
    }

    public void copyFrom(CellValue source, int mask) {
        if ((mask & 1) != 0) {
            options = source.options;
            second = source.second;
        }
        if ((mask & 8) != 0) {
            styleIndex = source.styleIndex;
            styleFlags = source.styleFlags;
            depth = source.depth;
        }
        if ((mask & 4) != 0) {
            height = source.height;
        }
        if ((mask & 2) != 0) {
            row = source.row;
            index = source.index;
            mark = source.mark;
        }
    }

    /** Makes this the header of a new row at row: no flags, the default style and height. */
    public void initForRow(int row, RowDefaults sheet) {
        options = 0;
        second = 0;
        this.row = row;
        index = row;
        depth = 15;
        styleIndex = 15;
        styleFlags = 0;
        height = (short) sheet.getDefaultRowHeight();
        mark = height;
    }

    public void assign(int row, RowDefaults sheet) {
        initForRow(row, sheet);
    }

    public boolean isZeroHeight() {
        return (options & ZERO_HEIGHT) != 0;
    }

    public void setZeroHeight(boolean zero) {
        options = applyZeroHeightFlag(options, zero);
    }

    public void setCustomized(boolean customized) {
        options = applyCustomHeightFlag(options, customized);
    }

    public boolean isMarked() {
        return (options & MARKED) != 0;
    }

    public void setMarked(boolean marked) {
        options = withFlagged(options, marked);
    }

    /** A row with a height of its own, which fitting rows to their content leaves alone. */
    public boolean hasRange() {
        return (options & CUSTOM_HEIGHT) != 0;
    }

    public void setRange(boolean custom) {
        options = applyCustomHeightFlag(options, custom);
    }

    public boolean hasStyle() {
        return (options & CUSTOM_FORMAT) != 0;
    }

    static byte with(int b, int bit, boolean on) {
        return (byte) (on ? b | bit : b & ~bit);
    }

    public static int getOutlineLevel(int b) {
        return b & OUTLINE;
    }

    public static byte applyOutlineLevel(int b, int level) {
        return (byte) ((b & ~OUTLINE) | (level & OUTLINE));
    }

    public static boolean isFlagSet(int b) {
        return (b & MARKED) != 0;
    }

    public static byte withFlag(int b, boolean on) {
        return with(b, MARKED, on);
    }

    public static boolean isFlagged(int b) {
        return (b & MARKED) != 0;
    }

    public static byte withFlagged(int b, boolean on) {
        return with(b, MARKED, on);
    }

    public static boolean hasZeroHeightFlag(int b) {
        return (b & ZERO_HEIGHT) != 0;
    }

    public static boolean isHidden(int b) {
        return (b & ZERO_HEIGHT) != 0;
    }

    public static byte applyZeroHeightFlag(int b, boolean on) {
        return with(b, ZERO_HEIGHT, on);
    }

    public static byte applyHiddenFlag(int b, boolean on) {
        return with(b, ZERO_HEIGHT, on);
    }

    public static byte applyCustomHeightFlag(int b, boolean on) {
        return with(b, CUSTOM_HEIGHT, on);
    }

    public static boolean hasCustomFormatFlag(int b) {
        return (b & CUSTOM_FORMAT) != 0;
    }

    public static byte applyCustomFormatFlag(int b, boolean on) {
        return with(b, CUSTOM_FORMAT, on);
    }

    public static boolean hasFlagA(int b) {
        return (b & BOTTOM_BORDER) != 0;
    }

    public static byte withFlagA(int b, boolean on) {
        return with(b, BOTTOM_BORDER, on);
    }

    public static byte withFlagB(int b, boolean on) {
        return with(b, TOP_BORDER, on);
    }

    /** The second flag byte without its border bits. */
    public static byte getFlagsB(int b) {
        return clearBorders(b);
    }

    public static boolean hasBottomBorder(int b) {
        return (b & BOTTOM_BORDER) != 0;
    }

    public static byte withBottomBorder(int b, boolean on) {
        return with(b, BOTTOM_BORDER, on);
    }

    public static byte withTopBorder(int b, boolean on) {
        return with(b, TOP_BORDER, on);
    }

    public static byte clearBorders(int b) {
        return (byte) (b & ~(TOP_BORDER | BOTTOM_BORDER));
    }

    /** Thick and double lines (styles 5 and 6) make a row one pixel taller on that side. */
    public static boolean isStrongBorder(int lineStyle) {
        return lineStyle == 5 || lineStyle == 6;
    }

    /** Medium lines: medium, medium dashed, medium dash-dot, medium dash-dot-dot, slanted dash-dot. */
    public static boolean isWeakBorder(int lineStyle) {
        return lineStyle == 2 || lineStyle == 8 || lineStyle == 10 || lineStyle == 12 || lineStyle == 13;
    }
}
