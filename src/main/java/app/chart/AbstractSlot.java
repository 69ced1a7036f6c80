/*
 * Holds a slot's row, column, document and call; the active state lives in modified and the kind
 * is always 6.
 */
package app.chart;

public abstract class AbstractSlot implements Drawable2 {
    public int row;
    public int column;
    public CellCalc document;
    public FunctionCall cellRef;
    public boolean modified;
    public Value[] values;
    public Value[] styles;

    public AbstractSlot(CellCalc document, FunctionCall call, Value[] values, int row, int column) {
        this.document = document;
        // The stored call takes the given call's name and flags but the values array as its
        // arguments; the given call's own arguments are kept in styles.
        this.cellRef = new FunctionCall(call.getName(), call.getFlags(), values);
        this.styles = call.getArguments();
        this.values = values;
        this.row = row;
        this.column = column;
        this.modified = false;
    }

    @Override
    public void setActive(boolean modified) {
        this.modified = modified;
    }

    @Override
    public boolean isActive() {
        return this.modified;
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public void syncFrom(CellCalc other) {
        // Nothing is copied when other is this slot's own document; otherwise other's start and
        // end are written into this document.
        if (other != this.document) {
            this.document.start = other.start;
            this.document.end = other.end;
        }
    }
}
