/*
 * Presents the entries of a sparse CellRow whose keys lie between firstRow and lastIndex as a
 * single row. Each key maps to column key - firstRow, and entries of level 0 are treated as
 * absent. The first constructor finds the first and last kept entries, stores their offsets in
 * startColumn and endColumn, and builds rowIterator over that span. next, hasRow, getValue and
 * resolve then load entries through index.replaceNode into model, with cachedResult holding the
 * current entry's value. With one kept entry, rowIterator may be null and model alone is used.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;

public class FilteredRowIterator extends BaseStyle {
    public CellRow index;

    public IntCursor rowIterator;

    public int firstRow;

    public int lastIndex;

    public int startColumn;

    public int endColumn;

    /**
     * Position in index. It serves as the search hint for getNode and getValue and holds the
     * insertion point after a miss. With a single kept entry it instead marks whether next() has
     * delivered it, where -1 means not yet.
     */
    public int lastRow = -1;

    public BorderStyle cursor = new BorderStyle();

    public FilteredRowIterator(CellCalc context, Worksheet owner, CellRow index, int topRow, int nextRow) {
        super(context, owner);
        this.index = index;
        firstRow = topRow;
        lastIndex = nextRow;
        int[] indices = {-1, -1};
        int rowStartIndex = -1;
        int rowEndIndex;
        // indices receives the first and last positions in the key range; if nothing is found,
        // both offsets stay -1 and the cursor is empty.
        boolean found = index.findBounds(this.firstRow, this.lastIndex, indices);
        IntCursor rowIt = null;
        if (found) {
            lastRow = indices[0];
            IntCursor rangeIt = this.index.getCellRange(this.firstRow, lastRow, this.lastIndex, indices[1], false);
            int startRow;
            boolean visibleRow;
            // A first entry of level 0 is skipped: rangeIt is stepped until a non-zero level
            // appears and indices[0] moves there; if none appears, startRow stays -1.
            if (this.index.getLevel(lastRow) == 0) {
                rangeIt.next();
                while (true) {
                    lastRow = rangeIt.next();
                    if (lastRow < 0) {
                        rowIterator = null;
                        startRow = -1;
                        break;
                    } else if (this.index.getLevel(lastRow) != 0) {
                        model = this.index.replaceNode(lastRow, cursor, 7);
                        startRow = model.column;
                        indices[0] = lastRow;
                        break;
                    }
                }
                visibleRow = true;
            } else {
                model = this.index.replaceNode(lastRow, cursor, 7);
                startRow = model.column;
                visibleRow = false;
            }
            // Three outcomes: no kept entry (both offsets -1), one kept entry (equal offsets, no
            // iterator), or a span whose end may also need level-0 entries skipped.
            if (startRow <= -1) {
                rowIt = rangeIt;
                rowStartIndex = startRow;
                rowEndIndex = -1;
            } else if (indices[1] <= lastRow) {
                rowStartIndex = startRow - this.firstRow;
                rowEndIndex = rowStartIndex;
            } else {
                int endRow;
                // If the last position has level 0, tailIt is stepped until a non-zero level, and
                // that entry becomes the end.
                if (this.index.getLevel(indices[1]) != 0) {
                    endRow = this.index.keyAt(indices[1]);
                } else {
                    IntCursor tailIt = this.index.getCellRange(startRow, lastRow, this.lastIndex, indices[1], true);
                    tailIt.next();
                    do {
                        lastRow = tailIt.next();
                    } while (this.index.getLevel(lastRow) == 0);
                    endRow = this.index.keyAt(lastRow);
                    indices[1] = lastRow;
                    // lastRow served as the walk position and now returns to the first kept entry.
                    lastRow = indices[0];
                    visibleRow = true;
                }
                // When either end moved, a fresh range over just startRow..endRow replaces
                // rangeIt.
                if (visibleRow) {
                    if (startRow < endRow) {
                        rowIt = this.index.getCellRange(startRow, lastRow, endRow, indices[1], false);
                    }
                } else {
                    rowIt = rangeIt;
                }
                // Offsets are relative to firstRow: with firstRow 10 and kept keys 12 to 15,
                // startColumn is 2 and endColumn 5.
                rowEndIndex = endRow - this.firstRow;
                rowStartIndex = startRow - this.firstRow;
            }
        } else {
            rowEndIndex = -1;
        }
        rowIterator = rowIt;
        startColumn = rowStartIndex;
        endColumn = rowEndIndex;
    }

    /**
     * Rebuilds a cursor from known offsets, as copy does; its iterator spans every key in that
     * range, and next() still skips level-0 entries.
     */
    public FilteredRowIterator(CellCalc context, Worksheet owner, CellRow index, int topRow, int nextRow, int firstCol, int lastCol) {
        super(context, owner);
        this.index = index;
        firstRow = topRow;
        lastIndex = nextRow;
        startColumn = firstCol;
        endColumn = lastCol;
        if (lastCol > -1) {
            rowIterator = index.rangeIterator(firstCol + topRow, lastCol + topRow, false);
        }
    }

    @Override
    public boolean hasRow(int rowIndex) {
        // rowIndex is an offset from firstRow. At or before the first entry, the iterator rewinds
        // and model reloads the first entry, unless only one entry exists. Inside the span, the
        // iterator jumps to the key and next() loads the following kept entry.
        if (startColumn < 0) {
            return false;
        }
        if (rowIndex <= startColumn) {
            if (startColumn < endColumn) {
                rowIterator.reset();
                model = index.replaceNode(rowIterator.next(), cursor, depth);
                cachedResult = null;
            }
            return true;
        } else if (rowIndex > endColumn) {
            return false;
        } else {
            rowIterator.skipTo(rowIndex + firstRow);
            return next();
        }
    }

    @Override
    public Cursor2 resolve(CellCalc context2) {
        // With no kept entries, the result is an all-empty row of getColumnCount cells.
        if (endColumn < 0) {
            return new FixedRange(EmptyValue.INSTANCE, 8, 1, getColumnCount());
        }
        Value[] values;
        if (endColumn != startColumn) {
            // The array covers only startColumn..endColumn, and each entry lands at key - firstRow
            // - startColumn. For example, keys 12 and 15 with firstRow 10 fill slots 0 and 3 of
            // four, and the offset -startColumn places the array back in the full row.
            values = new Value[((endColumn - startColumn) + 1)];
            ArrayFill.fill(values, 0, values.length, EmptyValue.INSTANCE);
            rowIterator.reset();
            while (true) {
                int rowIndex = rowIterator.next();
                if (rowIndex < 0) {
                    break;
                } else if (index.getLevel(rowIndex) != 0) {
                    BorderStyle result = index.replaceNode(rowIndex, cursor, 5);
                    values[(result.column - firstRow) - startColumn] = createResult(result);
                }
            }
            // The walk lost the iterator's position, so it moves just past the current model's key
            // for later next() calls.
            if (model != null) {
                rowIterator.skipTo(model.column + 1);
            }
        } else {
            if (cachedResult == null) {
                cachedResult = createDefaultResult();
            }
            values = new Value[]{cachedResult};
        }
        return new ArrayRange(values, false, -startColumn, getColumnCount(), 8, EmptyValue.INSTANCE, -1, false);
    }

    @Override
    public boolean contains(int rowIndex, int colIndex) {
        return hasRow(colIndex);
    }

    @Override
    public Cursor2 copy(CellCalc context2) {
        FilteredRowIterator iterator = new FilteredRowIterator(context, owner, index, firstRow, lastIndex, startColumn, endColumn);
        iterator.copyFrom(this);
        iterator.lastRow = lastRow;
        return iterator;
    }

    @Override
    public Cursor2 getRow(int row) {
        return this;
    }

    @Override
    public Cursor2 getColumn(int column) {
        return new CellValueResult(context, owner, getNode(0, column));
    }

    public BorderStyle getNode(int rowIndex, int colIndex) {
        if (colIndex < startColumn || colIndex > endColumn) {
            return null;
        }
        if (startColumn == endColumn) {
            return model;
        }
        // The search starts at lastRow; a negative result -(p)-1 is turned back into insertion
        // point p for the next lookup.
        int position = index.search(colIndex + firstRow, lastRow);
        lastRow = position;
        if (position < 0) {
            lastRow = (-position) - 1;
            return null;
        }
        return index.replaceNode(position, cursor, depth);
    }

    @Override
    public Value getValue(int rowIndex, int colIndex) {
        if (colIndex < startColumn || colIndex > endColumn) {
            return EmptyValue.INSTANCE;
        }
        if (startColumn == endColumn) {
            if (cachedResult != null) {
                return cachedResult;
            }
            return cachedResult = createDefaultResult();
        }
        int position = index.search(colIndex + firstRow, lastRow);
        lastRow = position;
        if (position < 0) {
            lastRow = (-position) - 1;
            return EmptyValue.INSTANCE;
        }
        return createResult(index.replaceNode(position, cursor, 4));
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        // Width of the whole key range: firstRow 10 and lastIndex 19 give 10 columns.
        return (lastIndex - firstRow) + 1;
    }

    @Override
    public int getSize() {
        return getColumnCount();
    }

    @Override
    public void reset() {
        // With one entry, setting lastRow to -1 lets next() deliver it again. The constructor
        // leaves lastRow at a position, so reset() must precede the first next() in that case.
        if (endColumn > startColumn) {
            rowIterator.reset();
        } else if (startColumn > -1) {
            lastRow = -1;
        }
    }

    @Override
    public boolean next() {
        if (startColumn < 0) {
            return false;
        }
        if (startColumn == endColumn) {
            if (lastRow > -1) {
                return false;
            }
            lastRow = 0;
            return true;
        }
        int rowIndex = rowIterator.next();
        if (rowIndex < 0) {
            return false;
        }
        // Level-0 entries count as absent, so the iterator is advanced past them.
        if (index.getLevel(rowIndex) == 0) {
            do {
                rowIndex = rowIterator.next();
                if (rowIndex < 0) {
                    return false;
                }
            } while (index.getLevel(rowIndex) == 0);
        }
        model = index.replaceNode(rowIndex, cursor, depth);
        cachedResult = null;
        return true;
    }

    @Override
    public int getCurrentRow() {
        return 0;
    }

    @Override
    public int getCurrentColumn() {
        // Valid only after next() or hasRow has loaded model.
        return model.column - firstRow;
    }

    @Override
    public boolean isSingleColumn() {
        return false;
    }

    @Override
    public int getCurrentIndex() {
        return model.column - firstRow;
    }

    @Override
    public boolean isSingleRow() {
        return true;
    }

    @Override
    public boolean isUniform() {
        return false;
    }

    @Override
    public int getFirstIndex() {
        return startColumn;
    }

    @Override
    public boolean isSparse() {
        return true;
    }

    @Override
    public int getLastRow() {
        return endColumn < 0 ? -1 : 0;
    }

    @Override
    public int getLastColumn() {
        return endColumn;
    }

    @Override
    public int getFirstRow() {
        return startColumn < 0 ? -1 : 0;
    }

    @Override
    public int getFirstColumn() {
        return startColumn;
    }

    @Override
    public int getLastIndex() {
        return endColumn;
    }
}
