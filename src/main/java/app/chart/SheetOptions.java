/*
 * Holds per-sheet display, outline and protection flags plus a lazily created EncryptionData2
 * object, whose hash feeds the level getters and whose verify method decides isBlank. The
 * constructor turns on gridlines, selection, filtering, border and protection. readFlags then
 * overwrites most flags from two bytes of a raw record, leaving name, selected, filtered,
 * showGridlines and the palette untouched. Outside readFlags, flags change only through plain
 * setters with no cross-checks, so any combination can be set.
 */
package app.chart;

public class SheetOptions {

    public String name;
    public boolean hidden;
    public boolean selected;
    public boolean filtered;
    public boolean collapsed;
    public boolean showGridlines;
    public boolean summaryRight;
    public boolean summaryBelow;
    public boolean locked;
    public boolean rightToLeft;
    public boolean autoFit;
    public boolean zoomed;
    public boolean printed;
    public boolean protectedFlag;
    public boolean hasBorder;
    public boolean hasFill;
    /**
     * Null until getPalette or setPaletteIndex creates it; isBlank, getLevel and getOutlineLevel
     * treat null as no palette and fall back instead of creating one.
     */
    public EncryptionData2 palette;
    public boolean tabSelected;

    /**
     * Five flags start true instead of Java's false, so a fresh instance reports gridlines shown,
     * selected, filtered, bordered and protected.
     */
    public SheetOptions() {
        showGridlines = true;
        selected = true;
        filtered = true;
        hasBorder = true;
        protectedFlag = true;
    }

    /**
     * Creates the palette on first call and returns the same instance afterwards, so callers may
     * change it in place.
     */
    public EncryptionData2 getPalette() {
        if (palette == null)
            palette = new EncryptionData2();

        return palette;
    }

    /**
     * Lazily creates the palette as getPalette does, then stores index as its hash;
     * getOutlineLevel reads it back unchanged, while getLevel may report 0 instead.
     */
    public void setPaletteIndex(int index) {
        if (palette == null)
            palette = new EncryptionData2();

        palette.setHash(index);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }


    /**
     * Records shorter than 23 bytes are ignored and every flag keeps its value; otherwise each
     * flag is set or cleared from one bit of byte 19 or byte 20, overwriting earlier setter calls.
     */
    public void readFlags(byte[] data) {
        if (data.length < 23)
            return;

        // The border bit is read first because the protection test below may override it.
        if ((data[20] & 0xFF & 0x40) == 0)
            this.hasBorder = false;
        else
            this.hasBorder = true;

        if ((data[20] & 0xFF & 4) == 0)
            this.protectedFlag = false;
        else {
            // Protection forces a border: with byte 20 equal to 0x04 the 0x40 bit is clear, yet
            // hasBorder ends true; with 0x40 alone, hasBorder is true and protectedFlag false.
            this.protectedFlag = true;
            this.hasBorder = true;
        }

        // Byte 19 bits 0x04 through 0x80 map in turn to summaryBelow, summaryRight, autoFit,
        // rightToLeft, printed and zoomed; its low two bits are not read.
        if ((data[19] & 0xFF & 4) == 0)
            this.summaryBelow = false;
        else
            this.summaryBelow = true;

        if ((data[19] & 0xFF & 8) == 0)
            this.summaryRight = false;
        else
            this.summaryRight = true;

        if ((data[19] & 0xFF & 0x10) == 0)
            this.autoFit = false;
        else
            this.autoFit = true;

        if ((data[19] & 0xFF & 0x20) == 0)
            this.rightToLeft = false;
        else
            this.rightToLeft = true;

        if ((data[19] & 0xFF & 0x40) == 0)
            this.printed = false;
        else
            this.printed = true;

        if ((data[19] & 0xFF & 0x80) == 0)
            this.zoomed = false;
        else
            this.zoomed = true;

        // Remaining byte 20 bits: 0x01 hidden, 0x02 locked, 0x08 tabSelected, 0x10 collapsed, 0x20
        // hasFill; bit 0x80 is not read.
        if ((data[20] & 0xFF & 1) == 0)
            this.hidden = false;
        else
            this.hidden = true;

        if ((data[20] & 0xFF & 2) == 0)
            this.locked = false;
        else
            this.locked = true;

        if ((data[20] & 0xFF & 8) == 0)
            this.tabSelected = false;
        else
            this.tabSelected = true;

        if ((data[20] & 0xFF & 0x10) == 0)
            this.collapsed = false;
        else
            this.collapsed = true;

        if ((data[20] & 0xFF & 0x20) == 0)
            this.hasFill = false;
        else
            this.hasFill = true;
    }

    /**
     * With a palette, the result comes from its verify method alone; without one, only null or the
     * empty string count as blank.
     */
    public boolean isBlank(String value) {
        if (this.palette != null)
            return this.palette.verify(value);
        else
            return (value == null || "".equals(value));
    }

    /**
     * Returns 0 when there is no palette, and also when the hash is nonzero but the palette's
     * hashBytes array holds exactly 20 bytes; otherwise the hash itself.
     */
    public int getLevel() {
        if (this.palette == null)
            return 0;

        int level = this.palette.getHash();
        if (level != 0) {
            if (this.palette.hashBytes.length == 20)
                level = 0;
        }

        return level;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Returns the palette hash as stored, without getLevel's 20-byte check; 0 when no palette
     * exists, and none is created.
     */
    public int getOutlineLevel() {
        int outlineLevel = 0;

        if (this.palette != null)
            outlineLevel = this.palette.getHash();

        return outlineLevel;
    }

    public void setShowGridlines(boolean showGridlines) {
        this.showGridlines = showGridlines;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isShowGridlines() {
        return this.showGridlines;
    }

    public void setSummaryBelow(boolean summaryBelow) {
        this.summaryBelow = summaryBelow;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSummaryRight(boolean summaryRight) {
        this.summaryRight = summaryRight;
    }

    public boolean isFiltered() {
        return this.filtered;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public boolean isSummaryBelow() {
        return this.summaryBelow;
    }

    public void setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
    }

    public boolean isSummaryRight() {
        return this.summaryRight;
    }

    public void setPrinted(boolean printed) {
        this.printed = printed;
    }

    public boolean isAutoFit() {
        return this.autoFit;
    }

    public void setProtected(boolean protectedFlag) {
        this.protectedFlag = protectedFlag;
    }

    public boolean isRightToLeft() {
        return this.rightToLeft;
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }

    public boolean isZoomed() {
        return this.zoomed;
    }

    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
    }


    public boolean isPrinted() {
        return this.printed;
    }

    public void setHasFill(boolean hasFill) {
        this.hasFill = hasFill;
    }

    public boolean isProtected() {
        return this.protectedFlag;
    }

    public boolean hasBorder() {
        return this.hasBorder;
    }

    public boolean isTabSelected() {
        return this.tabSelected;
    }

    public boolean hasFill() {
        return this.hasFill;
    }

    public String getName() {
        return this.name;
    }
}
