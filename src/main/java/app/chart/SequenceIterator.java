package app.chart;

/**
 * Walks positions 0 to limit-1 and yields a source value only where the source reports one. Every
 * other position gives the source's empty value.
 */
public class SequenceIterator extends RangeView {
    public SequenceIterator(Cursor2 result, int span) {
        super(result, span);
    }

    @Override
    public int lastIndex() {
        return this.limit - 1;
    }

    @Override
    public boolean moveTo(int index) {
        // The cursor moves even when index is out of range. Any index below limit succeeds whether
        // or not the source has a value there. hidden then records whether a value is pending at
        // rowIndex.
        this.cursor = index;
        if (index < this.limit) {
            if (this.source.moveTo(index)) {
                this.hidden = true;
                this.rowIndex = this.source.position();
            } else {
                this.hidden = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public Cursor2 rebase(CellCalc context) {
        return new SequenceIterator(this.source.rebase(context), this.span);
    }

    @Override
    public boolean advance() {
        int i = this.cursor + 1;
        this.cursor = i;
        if (i >= this.limit) {
            return false;
        }
        // The source moves on only once the cursor passes its current row, so positions between
        // rows yield empty values.
        if (this.hidden && i > this.rowIndex) {
            if (this.source.advance()) {
                this.rowIndex = this.source.position();
            } else {
                this.hidden = false;
            }
        }
        return true;
    }

    @Override
    public Value current() {
        if (this.hidden && this.cursor == this.rowIndex) {
            return this.source.current();
        }
        return this.source.emptyValue();
    }

    @Override
    public Value defaultValue() {
        return ErrorValue.DEFAULT;
    }

    @Override
    public int firstIndex() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int startPos() {
        // Vertical views run from the last position down to 0.
        return this.vertical ? this.limit - 1 : 0;
    }

    @Override
    public int endPos() {
        return this.vertical ? 0 : this.limit - 1;
    }

    @Override
    public Value emptyValue() {
        return ErrorValue.DEFAULT;
    }

    @Override
    public int minIndex() {
        return 0;
    }

    @Override
    public int maxIndex() {
        return 0;
    }
}
