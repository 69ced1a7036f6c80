/*
 * Stores a shape's or item's settings as two packed integers, along with reference names, lazily
 * created sub-specs and record offsets. flags holds single-bit switches and a two-bit border mode.
 * packedFlags holds five one-bit flags in bits 0–4 and an outline level in bits 5–9. Each setter
 * sets or clears its bit without touching the others, and each is-method tests the same bit.
 */
package app.chart;

public class ShapeProperties2 {
    public String refName;
    public ShapeSpec leftSpec;
    public ShapeSpec rightSpec;
    public ShapeExtension extSpec;
    public String label;
    public byte[] payload;
    /**
     * The default 1055305 sets bits 1, 8, 64, 512, 2048, 4096 and 1048576: visible, focused,
     * border mode 1, dirty, sorted, compact, and one bit with no accessor here.
     */
    public int flags = 1055305;
    public int frameId;
    public int fontSize = 16;
    public int sheetIndex = -1;
    public int externIndex = -1;
    /**
     * The default 23 sets the primary, secondary, tertiary and quinary flags, leaves the
     * quaternary flag clear and gives outline level 0.
     */
    public int packedFlags = 23;
    public int align = 0;
    public int rotation = 0;
    public boolean hiddenFlag = false;
    public boolean lockedFlag = false;
    public Object owner;
    /** The item index and the row and column offsets of the BIFF8 record 2054. */
    public int itemIndex;
    public int rowOffset;
    public int columnOffset;

    /**
     * These five setters only set bits that the default flags already contain, so a new instance
     * still has flags 1055305.
     */
    public ShapeProperties2(Object owner) {
        this.owner = owner;
        setVisible(true);
        setSorted(true);
        setCompact(true);
        setDirty(true);
        setFocused(true);
    }

    public boolean isDirty() {
        return (this.flags & 512) != 0;
    }

    public boolean isReadOnly() {
        return (this.flags & 1024) != 0;
    }

    public boolean isFiltered() {
        return (this.flags & 8192) != 0;
    }

    public boolean isGrouped() {
        return (this.flags & 16384) != 0;
    }

    public boolean isSummary() {
        return (this.flags & 32768) != 0;
    }

    public boolean isProtected() {
        return (this.flags & 65536) != 0;
    }

    public boolean isHeaderRow() {
        return (this.flags & 131072) != 0;
    }

    /**
     * For example, sheet "Sheet1" and refName "Data" give "Sheet1!Data". A null refName appears as
     * "null".
     */
    public String toRefString(Worksheet ws) {
        return ws.getName() + "!" + this.refName;
    }

    /**
     * The level is shifted in without masking, so it must stay within 0..31, and getOutlineLevel
     * reads only those five bits. Level 3 on the default 23 gives 119.
     */
    public void setOutlineLevel(int level) {
        this.packedFlags = level << 5 | (this.packedFlags & ~992);
    }

    public void setPrimaryFlag(boolean show) {
        if (show) {
            this.packedFlags |= 1;
        } else {
            this.packedFlags &= -2;
        }
    }

    /**
     * Reads the bit that setAutoSize writes.
     */
    public boolean isMarked() {
        return (this.flags & 262144) != 0;
    }

    /**
     * Reads the bit that setWrapped writes.
     */
    public boolean isLinked() {
        return (this.flags & 524288) != 0;
    }

    /**
     * Both mode bits are cleared first, so modes never combine. Any value other than 1 or 2 leaves
     * mode 0.
     */
    public void setBorderMode(int mode) {
        this.flags &= -193;
        switch (mode) {
            case 1:
                this.flags |= 64;
                return;
            case 2:
                this.flags |= 128;
                return;
            default:
                return;
        }
    }

    public void setSecondaryFlag(boolean value) {
        if (value) {
            this.packedFlags |= 2;
        } else {
            this.packedFlags &= -3;
        }
    }

    public boolean isRightToLeft() {
        return (this.flags & 16777216) != 0;
    }

    public void setTertiaryFlag(boolean value) {
        if (value) {
            this.packedFlags |= 4;
        } else {
            this.packedFlags &= -5;
        }
    }

    public boolean isVerticalText() {
        return (this.flags & 33554432) != 0;
    }

    public void setQuaternaryFlag(boolean value) {
        if (value) {
            this.packedFlags |= 8;
        } else {
            this.packedFlags &= -9;
        }
    }

    /**
     * Reads the bit that setShrink writes.
     */
    public boolean isShrinkToFit() {
        return (this.flags & 67108864) != 0;
    }

    public void setQuinaryFlag(boolean value) {
        if (value) {
            this.packedFlags |= 16;
        } else {
            this.packedFlags &= -17;
        }
    }

    public boolean isPrimaryFlag() {
        return (this.packedFlags & 1) != 0;
    }

    public void setVisible(boolean show) {
        if (show) {
            this.flags |= 1;
        } else {
            this.flags &= -2;
        }
    }

    public boolean isSecondaryFlag() {
        return (this.packedFlags & 2) != 0;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.flags |= 2;
        } else {
            this.flags &= -3;
        }
    }

    public boolean isTertiaryFlag() {
        return (this.packedFlags & 4) != 0;
    }

    public void setSelected(boolean selected) {
        if (selected) {
            this.flags |= 4;
        } else {
            this.flags &= -5;
        }
    }

    public boolean isQuaternaryFlag() {
        return (this.packedFlags & 8) != 0;
    }

    public void setFocused(boolean show) {
        if (show) {
            this.flags |= 8;
        } else {
            this.flags &= -9;
        }
    }

    public boolean isQuinaryFlag() {
        return (this.packedFlags & 16) != 0;
    }

    public void setExpanded(boolean selected) {
        if (selected) {
            this.flags |= 16;
        } else {
            this.flags &= -17;
        }
    }

    public boolean isCompact() {
        return (this.flags & 4096) != 0;
    }

    public void setPinned(boolean pinned) {
        if (pinned) {
            this.flags |= 32;
        } else {
            this.flags &= -33;
        }
    }

    public int getSheetIndex() {
        return this.sheetIndex;
    }

    public void setActive(boolean active) {
        if (active) {
            this.flags |= 256;
        } else {
            this.flags &= -257;
        }
    }

    public String getRefName() {
        return this.refName;
    }

    public void setDirty(boolean dirty) {
        if (dirty) {
            this.flags |= 512;
        } else {
            this.flags &= -513;
        }
    }

    public boolean isSorted() {
        return (this.flags & 2048) != 0;
    }

    public void setReadOnly(boolean readOnly) {
        if (readOnly) {
            this.flags |= 1024;
        } else {
            this.flags &= -1025;
        }
    }

    /**
     * Reads bits 5–9; for example, 119 gives 3.
     */
    public int getOutlineLevel() {
        return (this.packedFlags >> 5) & 31;
    }

    public void setFiltered(boolean filtered) {
        if (filtered) {
            this.flags |= 8192;
        } else {
            this.flags &= -8193;
        }
    }

    /**
     * Created on the first call, with this object as its parent. The field stays null until then,
     * so code that reads extSpec directly can see null.
     */
    public ShapeExtension getExtSpec() {
        if (this.extSpec == null) {
            this.extSpec = new ShapeExtension(this);
        }
        return this.extSpec;
    }

    public void setGrouped(boolean grouped) {
        if (grouped) {
            this.flags |= 16384;
        } else {
            this.flags &= -16385;
        }
    }

    /**
     * Created lazily like getExtSpec; getRightSpec works the same way.
     */
    public ShapeSpec getLeftSpec() {
        if (this.leftSpec == null) {
            this.leftSpec = new ShapeSpec();
        }
        return this.leftSpec;
    }

    public void setSummary(boolean summary) {
        if (summary) {
            this.flags |= 32768;
        } else {
            this.flags &= -32769;
        }
    }

    public ShapeSpec getRightSpec() {
        if (this.rightSpec == null) {
            this.rightSpec = new ShapeSpec();
        }
        return this.rightSpec;
    }

    public void setProtected(boolean value) {
        if (value) {
            this.flags |= 65536;
        } else {
            this.flags &= -65537;
        }
    }

    public void setHeaderRow(boolean headerRow) {
        if (headerRow) {
            this.flags |= 131072;
        } else {
            this.flags &= -131073;
        }
    }

    public boolean isVisible() {
        return (this.flags & 1) != 0;
    }

    public boolean isEnabled() {
        return (this.flags & 2) != 0;
    }

    public void setCompact(boolean compact) {
        if (compact) {
            this.flags |= 4096;
        } else {
            this.flags &= -4097;
        }
    }

    public boolean isSelected() {
        return (this.flags & 4) != 0;
    }

    public void setSorted(boolean sorted) {
        if (sorted) {
            this.flags |= 2048;
        } else {
            this.flags &= -2049;
        }
    }

    public boolean isFocused() {
        return (this.flags & 8) != 0;
    }

    public void setAutoSize(boolean autoSize) {
        if (autoSize) {
            this.flags |= 262144;
        } else {
            this.flags &= -262145;
        }
    }

    public boolean isExpanded() {
        return (this.flags & 16) != 0;
    }

    public void setWrapped(boolean wrapped) {
        if (wrapped) {
            this.flags |= 524288;
        } else {
            this.flags &= -524289;
        }
    }

    public boolean isPinned() {
        return (this.flags & 32) != 0;
    }

    public void setRightToLeft(boolean rightToLeft) {
        if (rightToLeft) {
            this.flags |= 16777216;
        } else {
            this.flags &= -16777217;
        }
    }

    /**
     * If both bits are set, mode 1 wins.
     */
    public int getBorderMode() {
        if ((this.flags & 64) != 0) {
            return 1;
        }
        return (this.flags & 128) != 0 ? 2 : 0;
    }

    public void setVerticalText(boolean verticalText) {
        if (verticalText) {
            this.flags |= 33554432;
        } else {
            this.flags &= -33554433;
        }
    }

    public void setShrink(boolean fontShrink) {
        if (fontShrink) {
            this.flags |= 67108864;
        } else {
            this.flags &= -67108865;
        }
    }

    public boolean isActive() {
        return (this.flags & 256) != 0;
    }
}
