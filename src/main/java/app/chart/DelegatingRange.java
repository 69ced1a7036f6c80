package app.chart;

/**
 * Forwards every query to inner unchanged; only moveTo adds behavior.
 */
public abstract class DelegatingRange extends BaseSparseCursor {
    public Cursor2 inner;
    public CellCalc outerRange;

    /**
     * Both references are kept as given, not copied, so outerRange is shared with whoever passed
     * it in.
     */
    public DelegatingRange(Cursor2 cursor2, CellCalc cellCalc) {
        this.inner = cursor2;
        this.outerRange = cellCalc;
    }

    /**
     * Copies only row and column from the argument into outerRange, unless it is the same object,
     * then moves inner to outerRange. inner never receives the caller's object, and any other
     * state on that object is not passed on. outerRange is mutated in place on every move.
     */
    @Override
    public void moveTo(CellCalc cellCalc) {
        CellCalc cellCalc2 = this.outerRange;
        if (cellCalc2 != cellCalc) {
            cellCalc2.row = cellCalc.row;
            cellCalc2.column = cellCalc.column;
        }
        this.inner.moveTo(this.outerRange);
    }

    @Override
    public int getRow() {
        return this.inner.getRow();
    }

    @Override
    public int getColumn() {
        return this.inner.getColumn();
    }

    @Override
    public int getFirstRow() {
        return this.inner.getFirstRow();
    }

    @Override
    public void setSkipEmpty(boolean z) {
        this.inner.setSkipEmpty(z);
    }

    @Override
    public boolean hasNext() {
        return this.inner.hasNext();
    }

    @Override
    public int getLastRow() {
        return this.inner.getLastRow();
    }

    @Override
    public int getFirstColumn() {
        return this.inner.getFirstColumn();
    }

    @Override
    public boolean isEmpty() {
        return this.inner.isEmpty();
    }

    @Override
    public int getLastColumn() {
        return this.inner.getLastColumn();
    }

    @Override
    public boolean isFormula() {
        return this.inner.isFormula();
    }

    @Override
    public boolean isMerged() {
        return this.inner.isMerged();
    }

    @Override
    public int getRowCount() {
        return this.inner.getRowCount();
    }

    @Override
    public boolean isString() {
        return this.inner.isString();
    }

    @Override
    public int getColumnCount() {
        return this.inner.getColumnCount();
    }

    @Override
    public int getCellType() {
        return this.inner.getCellType();
    }

    @Override
    public Value getFormula() {
        return this.inner.getFormula();
    }

    @Override
    public int getValueType() {
        return this.inner.getValueType();
    }

    @Override
    public int getIndex() {
        return this.inner.getIndex();
    }

    @Override
    public boolean findNext(CellCalc cellCalc, int[] iArr) {
        return this.inner.findNext(cellCalc, iArr);
    }

    @Override
    public boolean findPrevious(CellCalc cellCalc, int[] iArr) {
        return this.inner.findPrevious(cellCalc, iArr);
    }

    @Override
    public Value getValue() {
        return this.inner.getValue();
    }

    @Override
    public boolean isError() {
        return this.inner.isError();
    }

    @Override
    public int getCount() {
        return this.inner.getCount();
    }

    @Override
    public boolean isReadOnly() {
        return this.inner.isReadOnly();
    }
}
