/*
 * Chart item that adds two labels, a title, a subtitle, a kind code and nine boolean flags packed
 * into one short, plus a lazily created extras list. Each flag getter tests one bit of flags2, and
 * each setter sets or clears only that bit. copyFrom copies the labels, kind, title, subtitle,
 * flags and extras from another StyledItem after the base copy.
 */
package app.chart;

public class StyledItem extends ChartItem3 {
    public String label2;
    public int kind;
    public ItemList4 extras;
    public String title2;
    public String subtitle;
    public String tag;
    /**
     * Bits: 0x1 dirty, 0x2 marked, 0x4 selected, 0x8 enabled, 0x10 focused, 0x20 fixed, 0x40
     * expanded, 0x80 pinned, 0x100 locked. All of them start cleared.
     */
    public short flags2 = 0;

    public StyledItem(ConnectionCollection owner) {
        super(owner);
        // New items start with kind 1.
        setKind(1);
    }

    public String getLabel2() {
        return this.label2;
    }

    public int getKind2() {
        return this.kind;
    }

    public String getTitle3() {
        return this.title2;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public boolean isEnabled() {
        return (this.flags2 & 0x8) != 0;
    }

    public boolean isLocked() {
        return (this.flags2 & 0x100) != 0;
    }

    public boolean isSelected() {
        return (this.flags2 & 0x4) != 0;
    }

    public boolean isFocused() {
        return (this.flags2 & 0x10) != 0;
    }

    public boolean isExpanded() {
        return (this.flags2 & 0x40) != 0;
    }

    public boolean isPinned() {
        return (this.flags2 & 0x80) != 0;
    }

    public boolean isFixed() {
        return (this.flags2 & 0x20) != 0;
    }

    public boolean isDirty() {
        return (this.flags2 & 0x1) != 0;
    }

    public boolean isMarked() {
        return (this.flags2 & 0x2) != 0;
    }

    @Override
    public void copyFrom(ChartItem3 sourceItem) {
        super.copyFrom(sourceItem);
        StyledItem otherItem = (StyledItem) sourceItem;
        this.label2 = otherItem.getLabel2();
        this.kind = otherItem.getKind2();
        this.title2 = otherItem.getTitle3();
        this.subtitle = otherItem.getSubtitle();
        this.flags2 = otherItem.flags2;
        if (otherItem.extras != null)
            getExtras().addAll(otherItem.extras);
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLabel2(String label) {
        this.label2 = label;
    }

    public void setTitle(String title) {
        this.title2 = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public void setEnabled(boolean on) {
        // The int result is narrowed back to short; every flag bit is below 0x200, so none is
        // lost.
        this.flags2 = (short) (on ? this.flags2 | 0x8 : this.flags2 & ~0x8);
    }

    public void setLocked(boolean on) {
        this.flags2 = (short) (on ? this.flags2 | 0x100 : this.flags2 & ~0x100);
    }

    public void setSelected(boolean on) {
        this.flags2 = (short) (on ? this.flags2 | 0x4 : this.flags2 & ~0x4);
    }

    public void setFocused(boolean on) {
        this.flags2 = (short) (on ? this.flags2 | 0x10 : this.flags2 & ~0x10);
    }

    public void setExpanded(boolean on) {
        this.flags2 = (short) (on ? this.flags2 | 0x40 : this.flags2 & ~0x40);
    }

    public void setPinned(boolean pinned) {
        this.flags2 = (short) (pinned ? this.flags2 | 0x80 : this.flags2 & ~0x80);
    }

    public void setFixed(boolean fixed) {
        this.flags2 = (short) (fixed ? this.flags2 | 0x20 : this.flags2 & ~0x20);
    }

    public void setDirty(boolean dirty) {
        this.flags2 = (short) (dirty ? this.flags2 | 0x1 : this.flags2 & ~0x1);
    }

    public void setMarked(boolean marked) {
        this.flags2 = (short) (marked ? this.flags2 | 0x2 : this.flags2 & ~0x2);
    }

    /**
     * Creates the list on first access with this item as its owner, so the return value is not
     * null.
     */
    public ItemList4 getExtras() {
        if (this.extras == null)
            this.extras = new ItemList4(this);
        return this.extras;
    }
}
