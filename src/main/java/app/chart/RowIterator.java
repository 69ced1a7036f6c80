/*
 * Walks a grid of rowCount rows by columnCount columns over a sparse source cursor, giving the
 * source's value where it has a cell and EmptyValue elsewhere. onSource tells whether the current
 * position comes from the source. hasPending, together with sourceRow and sourceColumn, remembers
 * the next source cell found ahead. contains places the cursor, and next then advances it row by
 * row. The first and last values come from the source, while rows and columns span the whole grid.
 */
package app.chart;

public class RowIterator extends ColumnFillCursor {
    public RowIterator(Cursor2 source, int columnCount) {
        super(source, columnCount);
    }

    @Override
    public int getLastIndex() {
        // The last index in row-major order. Example: 3 columns by 4 rows gives 11.
        return columnCount * rowCount - 1;
    }

    @Override
    public Cursor2 copy(CellCalc _ctx) {
        // Only the source, under the new context, and columnCount are carried over, so the copy
        // has to be placed again with contains.
        return new RowIterator(source.copy(_ctx), columnCount);
    }

    @Override
    public boolean contains(int targetRow, int targetColumn) {
        // Columns before fillStart are looked up in the source. A hit on the same row puts the
        // cursor on the source cell. A hit on a later row moves the cursor to fillStart on the
        // target row and keeps that hit pending.
        if (targetColumn < fillStart) {
            if (source.contains(targetRow, targetColumn)) {
                hasPending = true;
                sourceRow = source.getCurrentRow();
                sourceColumn = source.getCurrentColumn();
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
            // At or past fillStart, the target position is used as given and is treated as fill,
            // not source.
            row = targetRow;
            column = targetColumn;
            onSource = false;
            // Look ahead for the next source cell on the following row.
            if (++targetRow < rowCount && source.contains(targetRow, 0)) {
                hasPending = true;
                sourceRow = source.getCurrentRow();
                sourceColumn = source.getCurrentColumn();
            } else {
                hasPending = false;
            }
        }
        // contains always reports success, even when the source has no cell there.
        return true;
    }

    @Override
    public boolean next() {
        int col;
        // On a source cell, the source is advanced. If it stays on the same row, the cursor moves
        // to its column. If it leaves the row or runs out, the cursor switches to fill from
        // fillStart.
        if (onSource) {
            if (source.next()) {
                sourceRow = source.getCurrentRow();
                sourceColumn = source.getCurrentColumn();
                if (sourceRow == row) {
                    col = source.getCurrentColumn();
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
            // In fill mode the column steps forward, and past the last column the row advances,
            // with false returned after row rowCount - 1. Example: with 3 columns at (0,2), column
            // 3 moves the cursor to row 1, and a pending source cell at (1,0) puts it back on the
            // source at column 0.
            ++column;
            if (column < columnCount) {
                return true;
            }
            ++row;
            if (row >= rowCount) {
                return false;
            }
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
    public Value getCurrent() {
        // Fill positions return the shared EmptyValue.INSTANCE.
        return onSource ? source.getCurrent() : EmptyValue.INSTANCE;
    }

    @Override
    public Value getFirstValue() {
        return source.getFirstValue();
    }

    @Override
    public int getFirstColumn() {
        int column = source.getFirstColumn();
        // A negative source column falls back to fillStart.
        return column < 0 ? fillStart : column;
    }

    @Override
    public boolean isValid() {
        return source.isValid();
    }

    @Override
    public int getLastRow() {
        return rowCount - 1;
    }

    @Override
    public int getLastColumn() {
        return columnCount - 1;
    }

    @Override
    public Value getLastValue() {
        return source.getLastValue();
    }

    @Override
    public int getFirstRow() {
        // Rows always start at 0, whatever the source holds.
        return 0;
    }

    @Override
    public int getFirstIndex() {
        int index = source.getFirstIndex();
        // A negative source index falls back to fillStart.
        return index < 0 ? fillStart : index;
    }
}
