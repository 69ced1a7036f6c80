/*
 * Holds a cell-format record whose boolean options and small enumerations are packed into one int,
 * attributes, while changedMask records which properties were explicitly set. Each setter stores
 * its value and marks a bit in changedMask. The flag getters report the stored bit only when that
 * bit is marked, and otherwise fall back to a default. Font, fill and custom-value objects are
 * created lazily on first access, and copyFrom copies another record's settings into this one.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class CellFormatRecord2 extends CellFormat2 {
    /**
     * Masks 1 to 64 are marked by setFlag for the matching flags. 128, 256, 512, 1024, 2048, 4096
     * and 8192 are marked by markChanged for rotation, indent, pattern, vertical align, padding,
     * horizontal align and direction.
     */
    public int changedMask;
    /**
     * Bits 1, 2, 4, 8, 16, 32 and 64 hold the hidden, grouped, merged, border, locked, wrap and
     * shrink flags. Bits 16-19 hold the pattern, 20-23 the stored vertical code and 24-27 the
     * stored horizontal code.
     */
    public int attributes;
    public int direction = 0;
    public int padding;
    public int rotation;
    public int indent2;
    public StyledTextCell fontInfo;
    public boolean visible = true;
    public Workbook workbook;
    public CustomValueList customValues;
    public ColorRef fillInfo;
    public String name;
    public int styleIndex;
    public int indentLevel;
    public int outlineLevel;
    public Object layoutRecord;

    public CellFormatRecord2(int rowStart, int colStart, Workbook workbook, RichTextDocument doc) {
        super(rowStart, colStart, workbook.i0(), doc);
        this.workbook = workbook;
    }

    public boolean isWrapText() {
        return this.getFlag(32, false);
    }

    public boolean isShrinkToFit() {
        return this.getFlag(64, false);
    }

    public boolean isLocked() {
        return this.getFlag(16, false);
    }

    public int getIndent() {
        return this.indent2;
    }

    public int getDirection() {
        return this.direction;
    }

    public int getPattern() {
        return this.attributes >> 16 & 15;
    }

    public int getPadding() {
        return this.padding;
    }

    public StyledTextCell getFontInfo() {
        // Created on first use and seeded from the inherited font when one exists;
        // getFontInfoOrCreate creates the same object without that copy.
        if (this.fontInfo == null) {
            this.fontInfo = new StyledTextCell(this.workbook.i0(), this);
            if (this.font != null) {
                this.fontInfo.copyFrom(this.font, null);
            }
        }

        return this.fontInfo;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        this.markChanged(128);
    }

    @Override
    public void copyFrom(CellFormat2 base, CopyOptions options) {
        super.copyFrom(base, options);
        // The cast throws ClassCastException if base is some other CellFormat2 subtype.
        CellFormatRecord2 b = (CellFormatRecord2)base;
        this.padding = b.padding;
        // The source font is copied into this record's own StyledTextCell rather than shared, and
        // a missing source font clears this one.
        if (b.fontInfo != null) {
            this.getFontInfo().copyFrom(b.fontInfo, null);
        } else {
            this.fontInfo = null;
        }

        this.direction = b.direction;
        this.changedMask = b.changedMask;
        this.indent2 = b.indent2;
        this.indentLevel = b.indentLevel;
        this.attributes = b.attributes;
        this.rotation = b.rotation;
        this.styleIndex = b.styleIndex;
        this.outlineLevel = b.outlineLevel;
        // Custom values are rebuilt entry by entry into a new list, so this record ends with no
        // list when the source's is null or empty.
        this.customValues = null;
        if (b.customValues != null && b.customValues.getCount() > 0) {
            for (CustomValue entry : (Iterable<CustomValue>) b.customValues) {
                this.getCustomValues().add(entry.key, entry.value);
            }
        }

        this.name = b.name;
        this.visible = b.visible;
        // When the source has no fill, this record keeps whatever fill it already had.
        if (b.fillInfo != null) {
            this.getFillInfo().copyFrom(b.fillInfo, options);
        }

    }

    public boolean getFlag(int mask, boolean defaultValue) {
        // Until the mask is marked in changedMask the stored bit is ignored, so a flag never set
        // reads as defaultValue even if attributes has that bit.
        if (this.hasFlag(mask)) {
            return (mask & this.attributes) != 0;
        } else {
            return defaultValue;
        }
    }

    public void setIndent(int value) {
        this.indent2 = value;
        this.markChanged(256);
    }

    public void setFlag(int mask, boolean enabled) {
        this.changedMask |= mask;
        this.attributes = enabled ? mask | this.attributes : ~mask & this.attributes;
    }

    public void setDirection(int value) {
        this.direction = value;
        this.markChanged(8192);
    }

    public void setBorder(boolean value) {
        this.setFlag(8, value);
    }

    public void setPattern(int value) {
        // -983041 is the complement of 0xF0000, so this clears bits 16-19 before the new pattern
        // is ORed in; getPattern reads those four bits back.
        this.attributes &= -983041;
        this.attributes |= value << 16;
        this.markChanged(512);
    }

    public void setWrapText(boolean value) {
        this.setFlag(32, value);
    }

    public void setPadding(int value) {
        this.padding = value;
        this.markChanged(2048);
    }

    public void setShrinkToFit(boolean value) {
        this.setFlag(64, value);
    }

    public void setLocked(boolean value) {
        this.setFlag(16, value);
    }

    public boolean hasFlag(int mask) {
        return (mask & this.changedMask) != 0;
    }

    public void markChanged(int mask) {
        this.changedMask |= mask;
    }

    public void setHorizontalAlign(int x) {
        byte y;
        // Input codes map to stored values that getHorizontalAlign maps back. For example, 8
        // stores 2 and reads back as 8, while 2, 4, 5, 7 and unknown inputs store 0, which reads
        // back as 7.
        switch(x) {
            case 1:
                y = 1;
                break;
            case 2:
                y = 0;
                break;
            case 3:
                y = 3;
                break;
            case 4:
            case 5:
            default:
                y = 0;
                break;
            case 6:
                y = 4;
                break;
            case 7:
                y = 0;
                break;
            case 8:
                y = 2;
        }

        // -251658241 is the complement of 0x0F000000, clearing bits 24-27 for the new code.
        this.attributes &= -251658241;
        this.attributes |= y << 24;
        this.markChanged(4096);
    }

    @Override
    public int getKind() {
        return 1;
    }

    public void setVerticalAlign(int x) {
        byte y;
        switch(x) {
            case 0:
                y = 1;
                break;
            case 1:
                y = 2;
                break;
            case 2:
            default:
                y = 0;
                break;
            case 3:
                y = 3;
                break;
            case 4:
                y = 4;
        }

        // -15728641 is the complement of 0xF00000, clearing bits 20-23. Through getVerticalAlign,
        // inputs 0, 1, 3 and 4 read back unchanged, while 2 or an unknown input stores 0, which
        // reads back as 2.
        this.attributes &= -15728641;
        this.attributes |= y << 20;
        this.markChanged(1024);
    }

    public void setHidden(int mode) {
        // Mode 0 sets bit 1 and any other mode clears it, and getHiddenState returns 0 only for a
        // set and marked bit, so an untouched record reports 1. setGrouped and setMerged work the
        // same way on bits 2 and 4.
        this.setFlag(1, mode == 0);
    }

    public void setGrouped(int mode) {
        this.setFlag(2, mode == 0);
    }

    public void setMerged(int mode) {
        this.setFlag(4, mode == 0);
    }

    public StyledTextCell getFontInfoOrCreate() {
        if (this.fontInfo == null) {
            this.fontInfo = new StyledTextCell(this.workbook.i0(), this);
        }

        return this.fontInfo;
    }

    public boolean isBorder() {
        return this.getFlag(8, false);
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getHorizontalAlign() {
        switch(this.attributes >> 24 & 15) {
            case 1:
                return 1;
            case 2:
                return 8;
            case 3:
                return 3;
            case 4:
                return 6;
            default:
                return 7;
        }
    }

    public ColorRef getFillInfo() {
        if (this.fillInfo == null) {
            this.fillInfo = new ColorRef(this);
        }

        return this.fillInfo;
    }

    public int getVerticalAlign() {
        switch(this.attributes >> 20 & 15) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 2;
        }
    }

    public int getHiddenState() {
        return this.getFlag(1, false) ? 0 : 1;
    }

    public int getGroupedState() {
        return this.getFlag(2, false) ? 0 : 1;
    }

    public int getMergedState() {
        return this.getFlag(4, false) ? 0 : 1;
    }

    public CustomValueList getCustomValues() {
        if (this.customValues == null) {
            this.customValues = new CustomValueList();
        }

        return this.customValues;
    }
}
