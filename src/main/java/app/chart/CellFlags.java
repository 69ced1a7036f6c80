/*
 * Keeps a cell's font style in one packed int, plus plain fields that are set one by one. Bits 0–5
 * of flags are the bold, italic, underline, strike, shadow and outline switches. Bits 8–15 hold a
 * size index. The boolean and level fields at the end are written directly by their setters and
 * never touch flags.
 */
package app.chart;

public class CellFlags {
    /**
     * Starts at -1; nothing in this class reads or changes it.
     */
    public int colorIndex = -1;
    public int flags = 0;
    public String text;
    public int size;

    public void setSizeIndex(int i) {
        // -65281 is ~0xFF00, so this clears bits 8–15 and then ORs i into them. i is not masked,
        // so only 0..255 round-trips through getSizeIndex; for example, 12 stores 0x0C00 and reads
        // back as 12.
        this.flags = (this.flags & -65281) | (i << 8);
    }

    public void setBold(boolean z) {
        // Each style setter ORs in its bit or ANDs with the complement of that bit (-2 is ~1), so
        // every other bit, including the size index, is left untouched.
        this.flags = z ? this.flags | 1 : this.flags & -2;
    }

    public boolean isBold() {
        return (this.flags & 1) != 0;
    }

    public void setItalic(boolean z) {
        this.flags = z ? this.flags | 2 : this.flags & -3;
    }

    public boolean isItalic() {
        return (this.flags & 2) != 0;
    }

    public void setUnderline(boolean z) {
        this.flags = z ? this.flags | 4 : this.flags & -5;
    }

    public boolean isUnderline() {
        return (this.flags & 4) != 0;
    }

    public void setStrike(boolean z) {
        this.flags = z ? this.flags | 8 : this.flags & -9;
    }

    public boolean isStrike() {
        return (this.flags & 8) != 0;
    }

    public void setOutline(boolean z) {
        this.flags = z ? this.flags | 32 : this.flags & -33;
    }

    public boolean isOutline() {
        return (this.flags & 32) != 0;
    }

    public void setShadow(boolean z) {
        // Shadow uses 16 and outline uses 32, so the bit order differs from the order in which the
        // setters appear.
        this.flags = z ? this.flags | 16 : this.flags & -17;
    }

    public boolean isShadow() {
        return (this.flags & 16) != 0;
    }

    public int getSizeIndex() {
        // Shifts the size index down and keeps 8 bits; the style bits 0–5 drop out.
        return (this.flags >> 8) & 255;
    }

    /** The state of a field as the BIFF8 record 2055 gives it (BiffSheetReader.readColumnInfo), kept apart from flags. */
    public boolean hidden;
    public boolean selected;
    public boolean collapsed;
    public int level;
    public boolean grouped;
    public boolean formula;
    public boolean missing;

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public void setFormula(boolean formula) {
        this.formula = formula;
    }

    public void setMissing(boolean missing) {
        this.missing = missing;
    }
}
