package app.chart;

/**
 * Views the source at the single index this.index.
 */
public class IndexedCursor extends DelegatingRange {
    public boolean advanced = false;
    public int index;

    public IndexedCursor(Cursor2 vr, CellCalc ec, int i) {
        super(vr, ec);
        this.index = i;
    }

    @Override
    public boolean hasIndex(int i) {
        return this.source.test(this.index, i) && this.source.getMinIndex() == this.index;
    }

    @Override
    public int getDepth() {
        return 1;
    }

    @Override
    public int getMinIndex() {
        return 0;
    }

    @Override
    public int getIndex() {
        return this.source.size();
    }

    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public Value currentValue() {
        return this.source.currentValue();
    }

    @Override
    public int size() {
        return this.source.size();
    }

    /**
     * The first call tests position 0. Later calls advance the source and report true only while
     * its minimum index stays at this.index.
     */
    @Override
    public boolean advance() {
        if (this.advanced) {
            if (this.source.advance()) {
                return this.source.getMinIndex() == this.index;
            }
            return false;
        }
        this.advanced = true;
        return this.source.test(this.index, 0) && this.source.getMinIndex() == this.index;
    }

    @Override
    public Value valueAt(int i, int i2) {
        return this.source.valueAt(this.index, i2);
    }

    @Override
    public Cursor2 withKey(CellCalc evalContext) {
        return new IndexedCursor(this.source.withKey(evalContext), evalContext, this.index);
    }

    @Override
    public boolean test(int i, int i2) {
        return hasIndex(i2);
    }

    @Override
    public int getPosition() {
        return this.source.getCurrentPosition();
    }

    @Override
    public int getLimit() {
        return this.source.getLimit();
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public void reset() {
        // Clearing advanced makes the next advance retest position 0.
        this.advanced = false;
        this.source.reset();
    }

    @Override
    public Cursor2 cursorAt(int i) {
        return new FixedValueRange(this.source.valueAt(this.index, i), this.source.getLength());
    }

    @Override
    public Cursor2 slice(int i) {
        return this;
    }

    @Override
    public int getLength() {
        return this.source.getLength();
    }

    @Override
    public int getMaxIndex() {
        return this.source.getLimit();
    }

    @Override
    public int getEnd() {
        return this.source.getLast();
    }
}
