/*
 * Wraps a Cursor2 so that it is always driven with a CellCalc owned by the wrapper. update copies
 * the caller's row and column into outerRange and passes outerRange, not the caller's object, on
 * to inner.
 */
package app.chart;

/**
 * Forwards every query to inner unchanged; only update adds behavior.
 */
public abstract class DelegatingRange extends BaseSparseCursor {
    public Cursor2 inner;
    /**
     * inner is always updated with this object rather than with the context a caller passes in.
     */
    public CellCalc outerRange;

    public DelegatingRange(Cursor2 inner, CellCalc context) {
        this.inner = inner;
        this.outerRange = context;
    }

    @Override
    public void update(CellCalc context) {
        CellCalc outer = this.outerRange;
        // The copy is skipped when the caller passes outerRange itself. Only row and column are
        // copied, so the other fields of outerRange keep their own values and the caller's context
        // is never modified.
        if (outer != context) {
            outer.row = context.row;
            outer.column = context.column;
        }
        this.inner.update(this.outerRange);
    }

    @Override
    public int getCurrentRow() {
        return this.inner.getCurrentRow();
    }

    @Override
    public int getCurrentColumn() {
        return this.inner.getCurrentColumn();
    }

    @Override
    public int getFirstRow() {
        return this.inner.getFirstRow();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.inner.setReadOnly(readOnly);
    }

    /**
     * Iteration state lives in inner, so next advances inner and the position getters read the
     * position back from there.
     */
    @Override
    public boolean next() {
        return this.inner.next();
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
    public boolean isVolatile() {
        return this.inner.isVolatile();
    }

    @Override
    public boolean isUniform() {
        return this.inner.isUniform();
    }

    @Override
    public int getRowCount() {
        return this.inner.getRowCount();
    }

    @Override
    public boolean isScalar() {
        return this.inner.isScalar();
    }

    @Override
    public int getColumnCount() {
        return this.inner.getColumnCount();
    }

    @Override
    public int getSize() {
        return this.inner.getSize();
    }

    @Override
    public Value getFirstValue() {
        return this.inner.getFirstValue();
    }

    @Override
    public int getLastIndex() {
        return this.inner.getLastIndex();
    }

    @Override
    public int getCurrentIndex() {
        return this.inner.getCurrentIndex();
    }

    /**
     * getBounds and getIndexes pass the caller's context straight through to inner, unlike update,
     * which substitutes outerRange.
     */
    @Override
    public boolean getBounds(CellCalc context, int[] bounds) {
        return this.inner.getBounds(context, bounds);
    }

    @Override
    public boolean getIndexes(CellCalc context, int[] indexes) {
        return this.inner.getIndexes(context, indexes);
    }

    @Override
    public Value getCurrent() {
        return this.inner.getCurrent();
    }

    @Override
    public boolean isDirty() {
        return this.inner.isDirty();
    }

    @Override
    public int getCount() {
        return this.inner.getCount();
    }

    @Override
    public boolean isCached() {
        return this.inner.isCached();
    }
}
