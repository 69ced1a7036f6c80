/*
 * Holds a cell format's flags in two forms: fourteen booleans that packFlags and unpackFlags
 * convert to and from a 16-bit mask, and indexBits, whose low 10 bits store a format index and
 * whose bit 1024 is a hidden marker. The two are independent: setHidden and isHidden touch only
 * bit 1024 of indexBits, never xfHidden, and clearFlags resets only the booleans. copyFrom carries
 * every field across except spareList.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class CellFormatFlags {
    public int flags;
    /**
     * The default 1024 means index 0 with the hidden bit set.
     */
    public int indexBits = 1024;
    public ArrayList extraRecords;
    public ArrayList spareList;

    public boolean xfLocked;
    public boolean xfHidden;
    public boolean xfStyleCell;
    public boolean xfWrap;
    public boolean xfVertical;
    public boolean xfJustifyLast;
    public boolean xfShrink;
    public boolean xfMerged;
    public boolean xfReadingOrder;
    public boolean xfBorderDiag;
    public boolean xfFill;
    public boolean xfFont;
    public boolean xfProtection;
    public boolean xfParentStyle;

    public CellFormatFlags() {
        this.flags = 0;
        this.indexBits = 1024;
        this.extraRecords = new ArrayList();
        this.spareList = new ArrayList();
        this.xfLocked = false;
        this.xfHidden = false;
        this.xfStyleCell = false;
        this.xfWrap = false;
        this.xfVertical = false;
        this.xfJustifyLast = false;
        this.xfShrink = false;
        this.xfMerged = false;
        this.xfReadingOrder = false;
        this.xfBorderDiag = false;
        this.xfFill = false;
        this.xfFont = false;
        this.xfProtection = false;
        this.xfParentStyle = false;
    }

    /**
     * Bit 8192 is never set, so unpackFlags followed by packFlags returns the input masked with
     * 0x5FFF: 0xFFFF comes back as 0x5FFF.
     */
    public int packFlags() {
        int v = 0;
        if (this.xfLocked) v |= 1;
        if (this.xfHidden) v |= 2;
        if (this.xfStyleCell) v |= 4;
        if (this.xfWrap) v |= 8;
        if (this.xfVertical) v |= 16;
        if (this.xfJustifyLast) v |= 32;
        if (this.xfShrink) v |= 64;
        if (this.xfMerged) v |= 128;
        if (this.xfReadingOrder) v |= 256;
        if (this.xfBorderDiag) v |= 512;
        if (this.xfFill) v |= 1024;
        if (this.xfFont) v |= 2048;
        if (this.xfProtection) v |= 4096;
        if (this.xfParentStyle) v |= 16384;
        return v;
    }

    /**
     * A negative byte is sign-extended before the OR, so it also sets every bit from 8 to 31.
     */
    public void orFlags(byte b) {
        this.flags |= b;
    }

    /**
     * Clearing first means a zero bit leaves its boolean false instead of keeping an earlier true;
     * bit 13 and bits above 15 are ignored.
     */
    public void unpackFlags(int i) {
        this.clearFlags();
        i &= 65535;
        if ((i & 1) > 0) this.xfLocked = true;
        if ((i & 2) > 0) this.xfHidden = true;
        if ((i & 4) > 0) this.xfStyleCell = true;
        if ((i & 8) > 0) this.xfWrap = true;
        if ((i & 16) > 0) this.xfVertical = true;
        if ((i & 32) > 0) this.xfJustifyLast = true;
        if ((i & 64) > 0) this.xfShrink = true;
        if ((i & 128) > 0) this.xfMerged = true;
        if ((i & 256) > 0) this.xfReadingOrder = true;
        if ((i & 512) > 0) this.xfBorderDiag = true;
        if ((i & 1024) > 0) this.xfFill = true;
        if ((i & 2048) > 0) this.xfFont = true;
        if ((i & 4096) > 0) this.xfProtection = true;
        if ((i & 16384) > 0) this.xfParentStyle = true;
    }

    public void copyFrom(CellFormatFlags other) {
        this.flags = other.flags;
        this.indexBits = other.indexBits;
        this.xfLocked = other.xfLocked;
        this.xfHidden = other.xfHidden;
        this.xfStyleCell = other.xfStyleCell;
        this.xfWrap = other.xfWrap;
        this.xfVertical = other.xfVertical;
        this.xfJustifyLast = other.xfJustifyLast;
        this.xfShrink = other.xfShrink;
        this.xfMerged = other.xfMerged;
        this.xfReadingOrder = other.xfReadingOrder;
        this.xfBorderDiag = other.xfBorderDiag;
        this.xfFill = other.xfFill;
        this.xfFont = other.xfFont;
        this.xfProtection = other.xfProtection;
        this.xfParentStyle = other.xfParentStyle;

        // This list is not cleared first, so entries already present stay ahead of the copied
        // ones, and the elements themselves are passed, not copies.
        for (int i = 0; i < other.extraRecords.size(); ++i) {
            ListUtils.addAndIndex(this.extraRecords, other.extraRecords.get(i));
        }
    }

    public void setHidden(boolean hidden) {
        if (hidden) {
            this.indexBits |= 1024;
        } else {
            this.indexBits &= ~1024;
        }
    }

    /**
     * Masks to the 10-bit index and reports -2 for any index above 255: indexBits 0x4FF gives 255,
     * while 0x500 gives 256 and so -2.
     */
    public int getXfIndex() {
        int result = this.indexBits;
        int sixteen = 0xFFFF;
        result &= sixteen;
        result &= 1023;
        result &= sixteen;
        if (result > 255) {
            result = -2;
        }
        return result;
    }

    /**
     * The index is masked to 10 bits and replaces the old index, which keeps the hidden bit.
     */
    public void setXfIndex(int xf) {
        this.indexBits = xf & 0xFFFF & 1023 | (this.indexBits & ~1023);
    }

    /**
     * Reads bit 1024 of indexBits; the extra 16-bit masks do not change the result.
     */
    public boolean isHidden() {
        int i = this.indexBits;
        int mask = 65535;
        i &= mask;
        i &= 1024;
        i &= 65535;
        return i > 0;
    }

    /**
     * Leaves flags, indexBits and both lists untouched.
     */
    public final void clearFlags() {
        this.xfLocked = false;
        this.xfHidden = false;
        this.xfStyleCell = false;
        this.xfWrap = false;
        this.xfVertical = false;
        this.xfJustifyLast = false;
        this.xfShrink = false;
        this.xfMerged = false;
        this.xfReadingOrder = false;
        this.xfBorderDiag = false;
        this.xfFill = false;
        this.xfFont = false;
        this.xfProtection = false;
        this.xfParentStyle = false;
    }
}
