package app.chart;

/**
 * One cell of a sheet as a cursor: the value of its node, evaluated once for the calculation. A
 * missing node reads as empty.
 */
public class CellValueResult extends BaseStyle {

    public CellValueResult(CellCalc context, Worksheet owner, BorderStyle node) {
        super(context, owner);
        this.model = node;
    }

    @Override
    public Value getValue(int row, int column) {
        return model == null ? EmptyValue.INSTANCE : getCurrent();
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getFirstRow() {
        return model == null ? -1 : 0;
    }

    @Override
    public int getLastRow() {
        return getFirstRow();
    }

    @Override
    public int getFirstColumn() {
        return getFirstRow();
    }

    @Override
    public int getLastColumn() {
        return getFirstRow();
    }

    @Override
    public Cursor2 getRow(int row) {
        return this;
    }

    @Override
    public Cursor2 getColumn(int column) {
        return this;
    }

    @Override
    public Cursor2 copy(CellCalc context) {
        CellValueResult copy = new CellValueResult(context, owner, model);
        copy.copyFrom(this);
        return copy;
    }
}
