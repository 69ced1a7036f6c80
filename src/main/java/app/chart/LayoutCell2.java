/*
 * Holds the layout state of one cell's text: its row and starting column, how far it spans, its
 * style, and pixel sizes measured from the sheet and cached. The column extent runs from
 * startOffset plus indent to startOffset plus rowSpan minus one. The row extent covers width rows
 * from rowIndex. computeCachedWidth and computeCachedHeight fill the caches on first use.
 * setRowSpan and setIndent clear the width cache and setWidth clears the height cache, so writing
 * those public fields directly leaves a stale size.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

public class LayoutCell2 {
    public CellFormat3 defaultStyle;
    /**
     * Pixel width of the spanned columns, -1 until measured.
     */
    public int cachedWidth;
    public int index;
    public boolean enabledFlag;
    /**
     * Number of rows the text spans, counted from rowIndex.
     */
    public int width;
    /**
     * Number of columns the text spans, counted from startOffset.
     */
    public int rowSpan;
    public int indent;
    public int columnIndex;
    public CellFormat3 style;
    public int rowIndex;
    public int startOffset;
    public Cell frame;
    public int spanCount;
    public Rect border;
    public CommentText fill;
    public ArrayList children;
    public float padding;
    public FormatState2 anchorX;
    public FormatState2 anchorY;
    public boolean locked;
    public LayoutCell2 sibling;
    public float scale;
    public boolean enabled;
    /**
     * Pixel height of the spanned rows, -1 until measured.
     */
    public int cachedHeight;
    public CellFormat3 hoverStyle;
    public boolean hovered;
    /**
     * Bit 1 marks the cell hidden; bits 1 and 4 together mark it outlined.
     */
    public int flags;
    public int depth;
    public LayoutCell2 parent;
    public boolean printable;
    public boolean merged;
    public HashMap attributes;
    /** The header box drawn beside the text (a filter button); null when there is none. */
    public ListBox header;
    /** The kind of text box: 1 is a shape's text, laid out to its own extent. */
    public int type;
    /** Whether the text is laid out to a given extent rather than to the cell. */
    public boolean custom;
    /** Whether text beyond the cell is cut off. */
    public boolean clipped;

    /**
     * Starts with single row and column spans, no indent, depth 1, printable, and both size caches
     * unset.
     */
    public LayoutCell2() {
        this.enabledFlag = false;
        this.enabled = false;
        this.merged = false;
        this.width = 1;
        this.rowSpan = 1;
        this.indent = 0;
        this.depth = 1;
        this.cachedWidth = -1;
        this.cachedHeight = -1;
        this.locked = false;
        this.hovered = false;
        this.hoverStyle = null;
        this.printable = true;
        this.defaultStyle = null;
        this.flags = 0;
        this.index = -1;
    }

    /**
     * Same defaults as the no-argument constructor, placed at the given row and starting column.
     */
    public LayoutCell2(int rowIndex, int startOffset) {
        this.enabledFlag = false;
        this.enabled = false;
        this.merged = false;
        this.width = 1;
        this.rowSpan = 1;
        this.indent = 0;
        this.depth = 1;
        this.cachedWidth = -1;
        this.cachedHeight = -1;
        this.locked = false;
        this.hovered = false;
        this.hoverStyle = null;
        this.printable = true;
        this.defaultStyle = null;
        this.flags = 0;
        this.index = -1;
        this.rowIndex = rowIndex;
        this.startOffset = startOffset;
    }

    /**
     * Sums the widths of count columns from start, stopping at limit. Start 3, count 4 and limit 5
     * measure columns 3 to 5.
     */
    public double computeWidth(Worksheet sheet, int start, int limit, int count) {
        return CellSpanMeasure.columnsWidth(sheet.getCells(), start, Math.min(count + start - 1, limit));
    }

    /**
     * For rotations other than 90, -90 and 255 the room is the spanned width less the indent's
     * width in the format's font; otherwise it is the spanned height. A style must be set.
     */
    public int computeRowHeight(CalcContext cells, CellFormat3 format) throws Exception {
        int rotation = this.getStyle().getRotation();
        return rotation != 90 && rotation != -90 && rotation != 255 ? this.computeCachedWidth(cells) - (int)CellSpanMeasure.indentWidth(this.style.getIndent(), format.getFont(), 1.0D) : this.computeCachedHeight(cells);
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFill(CommentText fill) {
        this.fill = fill;
    }

    public void setBorder(Rect border) {
        this.border = border;
    }

    public void setStyle(CellFormat3 style) {
        this.style = style;
    }

    public void setFrame(Cell frame) {
        this.frame = frame;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public final int computeCachedHeight(CalcContext cells) {
        if (this.cachedHeight > -1) {
            return this.cachedHeight;
        } else {
            // Setting 0 before measuring means a nested call made during measurement gets 0
            // instead of measuring again.
            this.cachedHeight = 0;
            return this.cachedHeight = CellSpanMeasure.rowsHeight(cells, this.getRowIndex(), this.getRowIndex() + this.getWidth() - 1);
        }
    }

    public int computeSpanHeight(Worksheet sheet, int start, int limit, int count) {
        // Row sizes are initialised before the heights are summed from start to min(start + count
        // - 1, limit).
        sheet.getCells().initRowSizes();
        return CellSpanMeasure.rowsHeight(sheet.getCells(), start, Math.min(count + start - 1, limit));
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isOutlined() {
        return (this.flags & 5) == 5;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public Cell getFrame() {
        return this.frame;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
        this.cachedHeight = -1;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
        this.cachedWidth = -1;
    }

    public void setIndent(int indent) {
        this.indent = indent;
        this.cachedWidth = -1;
    }

    /**
     * True when a style with border info has a non-zero line style on any of sides 1, 4, 2 or 8.
     */
    public boolean hasBorder() {
        CellFormat3 format = this.getStyle();
        boolean result = false;
        if (format != null && this.getStyle().getBorderInfo() != null) {
            BorderSet borders = this.getStyle().getBorders();
            if (borders.getSide(1).getLineStyle() != 0 || borders.getSide(4).getLineStyle() != 0 || borders.getSide(2).getLineStyle() != 0 || borders.getSide(8).getLineStyle() != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Columns spanned after the indent: rowSpan 4 with indent 1 gives 3.
     */
    public int getEffectiveSpan() {
        return this.rowSpan - this.indent;
    }

    public int getAdjustedStart() {
        return this.startOffset + this.indent;
    }

    /**
     * Last spanned column, inclusive: startOffset 2 and rowSpan 4 give 5.
     */
    public int getEndOffset() {
        return this.startOffset + this.rowSpan - 1;
    }

    public Rect getBorder() {
        return this.border;
    }

    public CommentText getFill() {
        return this.fill;
    }

    public CellFormat3 getStyle() {
        return this.style;
    }

    /**
     * True only when a frame is set and its font spacing is non-zero.
     */
    public boolean hasFrameSpacing() {
        return this.getFrame() != null && this.getFrame().format.font.spacing != 0;
    }

    /** The runs still to be laid out. */
    public ArrayList getItems() {
        return this.children;
    }

    /** The runs still to be laid out (as getItems). */
    public ArrayList getLines() {
        return this.children;
    }

    public CellFormat3 getFormat() {
        return this.style;
    }

    /** The room, in points, kept free of text at the top (as getSpacing). */
    public float getTopMargin() {
        return this.padding;
    }

    /** Reading order 2 is right to left. */
    public boolean isRtl() {
        return this.style != null && this.style.getReadingOrder() == 2;
    }

    /** The padding, in points, kept free of text. */
    public float getSpacing() {
        return this.padding;
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public float getPadding() {
        return this.padding;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public int getRowSpan() {
        return this.rowSpan;
    }

    /**
     * True only when a style is set and its rotation is 255.
     */
    public boolean isDefaultStyled() {
        return this.getStyle() != null && this.getStyle().getRotation() == 255;
    }

    public boolean isHidden() {
        return (this.flags & 1) == 1;
    }

    /**
     * Measures columns getAdjustedStart to getEndOffset, with the start raised to 0 and the end
     * capped at RangeCheck.MAX_COLUMN. startOffset 2, indent 1 and rowSpan 4 measure columns 3 to
     * 5. As with the height, a nested call during measuring sees 0.
     */
    public final int computeCachedWidth(CalcContext cells) {
        if (this.cachedWidth > -1) {
            return this.cachedWidth;
        } else {
            this.cachedWidth = 0;
            int start = this.getAdjustedStart();
            if (start < 0) {
                start = 0;
            }

            this.cachedWidth += CellSpanMeasure.columnsWidthInPixels(cells, start, Math.min(this.getEndOffset(), RangeCheck.MAX_COLUMN));
            return this.cachedWidth;
        }
    }

    public ListBox getHeader() {
        return this.header;
    }

    public int getType() {
        return this.type;
    }

    public boolean isCustom() {
        return this.custom;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }
}
