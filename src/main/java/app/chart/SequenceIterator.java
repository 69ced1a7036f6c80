/*
 * Presents positions 0 to limit-1 of one row or column over a sparser source cursor. Where the
 * source has an entry at the current position, its value is returned; elsewhere the source's last
 * value fills the gap. hidden records whether a source entry is still pending at rowIndex, and
 * next advances the source only once the position moves past that entry.
 */
package app.chart;

public class SequenceIterator extends RangeView {
    public SequenceIterator(Cursor2 result, int span) {
        super(result, span);
    }

    @Override
    public int getLastIndex() {
        return this.limit - 1;
    }

    /**
     * Positions the cursor at index; true means the index is in range, not that the source has an
     * entry there.
     */
    @Override
    public boolean hasRow(int index) {
        this.cursor = index;
        if (index < this.limit) {
            if (this.source.hasRow(index)) {
                this.hidden = true;
                this.rowIndex = this.source.getCurrentIndex();
            } else {
                this.hidden = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public Cursor2 copy(CellCalc context) {
        return new SequenceIterator(this.source.copy(context), this.span);
    }

    @Override
    public boolean next() {
        int i = this.cursor + 1;
        this.cursor = i;
        if (i >= this.limit) {
            return false;
        }
        // Example: with rowIndex 3, moving to positions 1, 2 and 3 leaves the source alone, and
        // position 3 returns source.getCurrent(). Moving to 4 calls source.next(); if that fails,
        // every later position falls back to source.getLastValue().
        if (this.hidden && i > this.rowIndex) {
            if (this.source.next()) {
                this.rowIndex = this.source.getCurrentIndex();
            } else {
                this.hidden = false;
            }
        }
        return true;
    }

    @Override
    public Value getCurrent() {
        if (this.hidden && this.cursor == this.rowIndex) {
            return this.source.getCurrent();
        }
        return this.source.getLastValue();
    }

    @Override
    public Value getFirstValue() {
        return ErrorValue.DEFAULT;
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * vertical picks the orientation: the span runs down rows when true and along columns
     * otherwise, always starting at 0.
     */
    @Override
    public int getLastRow() {
        return this.vertical ? this.limit - 1 : 0;
    }

    @Override
    public int getLastColumn() {
        return this.vertical ? 0 : this.limit - 1;
    }

    @Override
    public Value getLastValue() {
        return ErrorValue.DEFAULT;
    }

    @Override
    public int getFirstRow() {
        return 0;
    }

    @Override
    public int getFirstColumn() {
        return 0;
    }
}
