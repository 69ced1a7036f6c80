package app.chart;

/**
 * Walks every cell of a rowCount by columnCount grid row by row. It yields the source's value on
 * cells the source holds and EMPTY elsewhere.
 */
public class RowIterator extends GridCursor {
    public RowIterator(Cursor2 source, int columnCount) {
        super(source, columnCount);
    }

    @Override
    public int getLastIndex() {
        // For example, 3 columns by 4 rows gives a last index of 11.
        return columnCount * rowCount - 1;
    }

    @Override
    public Cursor2 copyFor(CellCalc _ctx) {
        return new RowIterator(source.copyFor(_ctx), columnCount);
    }

    @Override
    public boolean moveTo(int targetRow, int targetColumn) {
        // Columns before fillStart are looked up in the source. If the source's next cell is on a
        // later row, that cell becomes pending and the cursor starts at fillStart.
        if (targetColumn < fillStart) {
            if (source.moveTo(targetRow, targetColumn)) {
                hasPending = true;
                sourceRow = source.getRow();
                sourceColumn = source.getColumn();
                if (sourceRow == targetRow) {
                    row = sourceRow;
                    column = sourceColumn;
                    onSource = true;
                } else {
                    row = targetRow;
                    column = fillStart;
                    onSource = false;
                }
            } else {
                hasPending = false;
                onSource = false;
                row = targetRow;
                column = fillStart;
            }
        } else {
            row = targetRow;
            column = targetColumn;
            onSource = false;
            // Look ahead for the next source cell on the following row.
            if (++targetRow < rowCount && source.moveTo(targetRow, 0)) {
                hasPending = true;
                sourceRow = source.getRow();
                sourceColumn = source.getColumn();
            } else {
                hasPending = false;
            }
        }
        // moveTo always reports success, even when the source has no cell there.
        return true;
    }

    @Override
    public boolean advance() {
        int col;
        // When the source leaves the current row, its cell stays pending and filling continues
        // from fillStart.
        if (onSource) {
            if (source.advance()) {
                sourceRow = source.getRow();
                sourceColumn = source.getColumn();
                if (sourceRow == row) {
                    col = source.getColumn();
                } else {
                    onSource = false;
                    col = fillStart;
                }
            } else {
                hasPending = false;
                onSource = false;
                col = fillStart;
            }
        } else {
            ++column;
            if (column < columnCount) {
                return true;
            }
            ++row;
            if (row >= rowCount) {
                return false;
            }
            // Entering the pending cell's row jumps straight to its column.
            if (hasPending && row == sourceRow) {
                onSource = true;
                column = sourceColumn;
                return true;
            }
            col = fillStart;
        }
        column = col;
        return true;
    }

    @Override
    public Value getValue() {
        return onSource ? source.getValue() : ValueConstants.EMPTY;
    }

    @Override
    public Value getStart() {
        return source.getStart();
    }

    /**
     * A negative row from the source falls back to fillStart.
     */
    @Override
    public int getFirstRow() {
        int n = source.getFirstRow();
        return n < 0 ? fillStart : n;
    }

    @Override
    public boolean isLast() {
        return source.isLast();
    }

    @Override
    public int getRowMax() {
        return rowCount - 1;
    }

    @Override
    public int getColMax() {
        return columnCount - 1;
    }

    @Override
    public Value getEnd() {
        return source.getEnd();
    }

    @Override
    public int getMin() {
        return 0;
    }

    @Override
    public int getLastRow() {
        int n = source.getLastRow();
        return n < 0 ? fillStart : n;
    }
}
