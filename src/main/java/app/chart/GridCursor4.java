/*
 * A writable cell buffer over a grid of Value rows that are allocated lazily. Row and column
 * offsets map block-relative positions into a clamped window of that grid. The cursor methods walk
 * the window in row-major order, stopping on cells that differ by reference from a default value
 * fetched lazily from the source, and they fill skipped null cells with that default. Writes are
 * counted in a usage counter; once it reports exhaustion, createCursor uses its counts to choose a
 * dense tile iterator, a trimmed sparse form from buildNode, or a fixed range. With tracking on,
 * setRange shifts the window as the evaluation position moves, and rewind must run before
 * iteration so that a row array is loaded.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;

public class GridCursor4 implements CellBuffer
{
    /**
     * Indexed by grid row. A null row has not been allocated yet; it is created with colCount
     * cells when first visited.
     */
    public Value[][] grid;
    public int colCount;
    public int blockRows;
    public int blockCols;
    /**
     * Added to a block-relative row or column to get a grid index. The offset may be negative, as
     * when the second constructor maps the first requested index to grid position 0.
     */
    public int rowOffset;
    public int colOffset;
    public int currentRow;
    public int currentCol;
    public Value[] currentRowCells;
    public Value currentValue;
    public Cursor2 source;
    public UsageCounter cache;
    /**
     * True until the default has been fetched from source.getFirstValue(). The iteration, get and
     * fill methods check it before comparing against or writing the default.
     */
    public boolean needsDefault;
    public Value defaultValue;
    /**
     * Evaluation column and row seen by the last setRange; the offsets shift by the difference
     * from these.
     */
    public int lastColPos;
    public int lastRowPos;
    public boolean trackRows;
    public boolean trackCols;
    /**
     * The grid window the block covers, clamped to the grid: rows [firstRow, endRow) and columns
     * [firstCol, endCol). When the column range is empty, endRow equals firstRow, so no row is
     * visited.
     */
    public int firstRow;
    public int endRow;
    public int firstCol;
    public int endCol;
    
    /**
     * Shares an existing grid but builds a new usage counter sized to grid.length * colCount.
     * Example: rowOffset -2, blockRows 5 and a grid of 10 rows give the row window [0, 3).
     */
    public GridCursor4(final Value[][] grid, final Cursor2 source, final Value defaultValue, final int colCount, final int blockRows, final int blockCols, final int rowOffset, final int colOffset, final int lastRowPos, final int lastColPos, final boolean trackRows, final boolean trackCols) {
        super();
        this.needsDefault = true;
        this.grid = grid;
        this.source = source;
        this.cache = new UsageCounter(this.grid.length * colCount);
        if (defaultValue != null) {
            this.setDefaultValue(defaultValue);
        }
        else {
            this.needsDefault = true;
        }
        this.blockRows = blockRows;
        this.blockCols = blockCols;
        this.colCount = colCount;
        this.rowOffset = rowOffset;
        this.colOffset = colOffset;
        this.trackRows = trackRows;
        this.trackCols = trackCols;
        this.lastRowPos = lastRowPos;
        this.lastColPos = lastColPos;
        this.firstRow = Math.max(0, this.rowOffset);
        this.firstCol = Math.max(this.colOffset, 0);
        this.endCol = Math.min(this.colCount, this.colOffset + this.blockCols);
        this.endRow = ((this.firstCol >= this.endCol) ? this.firstRow : Math.min(this.grid.length, this.rowOffset + this.blockRows));
    }
    
    /**
     * Creates an empty grid for the inclusive index range. The negative offsets map firstRowIndex
     * and firstColIndex to grid row and column 0. Example: rows 5 to 9 give five unallocated rows
     * and rowOffset -5.
     */
    public GridCursor4(final Cursor2 source, final Value defaultValue, final int firstRowIndex, final int firstColIndex, final int lastRowIndex, final int lastColIndex, final int blockRows, final int blockCols) {
        super();
        this.needsDefault = true;
        this.source = source;
        this.grid = new Value[lastRowIndex - firstRowIndex + 1][];
        this.cache = new UsageCounter(this.grid.length * (lastColIndex - firstColIndex + 1));
        this.blockRows = blockRows;
        this.blockCols = blockCols;
        if (defaultValue != null) {
            this.setDefaultValue(defaultValue);
        }
        else {
            this.needsDefault = true;
        }
        this.colCount = lastColIndex - firstColIndex + 1;
        this.trackRows = false;
        this.trackCols = false;
        this.rowOffset = -firstRowIndex;
        this.colOffset = -firstColIndex;
        this.lastRowPos = 0;
        this.lastColPos = 0;
        this.firstRow = Math.max(0, this.rowOffset);
        this.firstCol = Math.max(this.colOffset, 0);
        this.endCol = Math.min(this.colCount, this.colOffset + this.blockCols);
        this.endRow = ((this.firstCol >= this.endCol) ? this.firstRow : Math.min(this.grid.length, this.rowOffset + this.blockRows));
    }
    
    @Override
    public CellBuffer forCursor(final Cursor2 valueResult) {
        // The new buffer gets the same grid array and default but its own counter, so counts
        // gathered here are not carried over.
        return new GridCursor4(this.grid, valueResult, this.defaultValue, this.colCount, this.blockRows, this.blockCols, this.rowOffset, this.colOffset, this.lastRowPos, this.lastColPos, this.trackRows, this.trackCols);
    }
    
    @Override
    public Cursor2 createCursor(final CellCalc evalContext, final int index) {
        // No form is chosen until the counter reports that it is exhausted; until then null is
        // returned.
        if (!this.cache.isExhausted()) {
            return null;
        }
        int cellCount;
        // In spread evaluation, the source area grows by the evaluation range's size minus one
        // along each axis that is relative and not fixed. Example: a relative 3x1 source with a
        // 4-row range counts (3 + 3) * 1 = 6 cells.
        if (evalContext.spread) {
            final int rows = this.source.getRowCount();
            final int cols = this.source.getColumnCount();
            cellCount = (this.source.isRowRelative() && !evalContext.calcType.hasFixedRows() ? rows + (evalContext.calcType.getRowCount() - 1) : rows)
                    * (this.source.isColumnRelative() && !evalContext.calcType.hasFixedColumns() ? cols + (evalContext.calcType.getColumnCount() - 1) : cols);
        }
        else {
            cellCount = this.source.getSize();
        }
        int defaultCount;
        Value value;
        // Cells beyond the counter's limit were never recorded, so they are counted as default
        // cells. Example: limit 100, 130 cells and 20 recorded defaults give 50. With no default,
        // the source's last value stands in, and if that is also null, null is returned.
        if (cellCount > this.cache.getLimit()) {
            if (this.defaultValue == null && (this.defaultValue = this.source.getLastValue()) == null) {
                return null;
            }
            value = this.defaultValue;
            defaultCount = cellCount - this.cache.getLimit() + this.cache.getCount(value);
        }
        else {
            // Otherwise the most frequent recorded value becomes the fill value.
            value = this.cache.mostFrequent();
            if (value == null) {
                value = this.defaultValue;
            }
            defaultCount = this.cache.getCount(value);
        }
        // Fewer than half of the cells hold the default value: keep the dense tile layout
        if (defaultCount << 1 < this.cache.getLimit()) {
            return new TileRunIterator(this.grid, this.rowOffset, this.colOffset, null, this.blockRows, this.blockCols, index, value, this.lastRowPos, this.lastColPos, this.trackRows, this.trackCols, this.colCount);
        }
        // Reaching here means at least half the limit matches the fill value, so only the cells
        // that differ from it are kept. Example: limit 100 with 60 matching cells gives 120, which
        // is not below 100.
        final Value defaultValue = (value == null) ? this.defaultValue : value;
        return buildNode(index, this.grid, this.colCount, defaultValue, this.rowOffset, this.colOffset, this.blockRows, this.blockCols, this.lastRowPos, this.lastColPos, this.trackRows, this.trackCols);
    }
    
    /**
     * Finds the first row with a cell that differs by reference from value, then trims that row
     * and each later one to its differing span; all-default rows stay as null entries. If no row
     * differs, a FixedRange of value covers the whole block. A single differing row yields a
     * TileCursor. Several rows yield a GridCursor2 for a one-column block and a TileRunIterator
     * otherwise.
     */
    public static Cursor2 buildNode(final int index, final Value[][] rows, final int colCount, final Value value, final int rowOffset, final int colOffset, final int blockRows, final int blockCols, final int lastRowPos, final int lastColPos, final boolean trackRows, final boolean trackCols) {
        int firstNonDefault = -1;
        int i = 0;
        do {
            final Value[] row = rows[i];
            for (int j = 0; j < colCount; ++j) {
                if (row[j] != value) {
                    firstNonDefault = j;
                    break;
                }
            }
            if (firstNonDefault > -1) {
                Value[][] trimmedRows = new Value[rows.length - i][];
                trimmedRows[0] = trimRow(firstNonDefault, row, colCount, value);
                int max = trimmedRows[0].length;
                int lastRowIdx = i;
                // Stays null while each later differing row starts at firstNonDefault. The first
                // row that starts elsewhere creates the array and back-fills the earlier entries
                // with firstNonDefault.
                int[] rowOffsets = null;
                for (int k = i + 1; k < rows.length; ++k) {
                    final Value[] nextRow = rows[k];
                    for (int l = 0; l < colCount; ++l) {
                        if (nextRow[l] != value) {
                            if (rowOffsets != null) {
                                rowOffsets[k - i] = l;
                            }
                            else if (l != firstNonDefault) {
                                rowOffsets = new int[rows.length - i];
                                ArrayFill.fill(rowOffsets, 0, k - i, firstNonDefault);
                                rowOffsets[k - i] = l;
                                max += firstNonDefault;
                            }
                            trimmedRows[k - i] = trimRow(l, nextRow, colCount, value);
                            max = Math.max(max, l + trimmedRows[k - i].length);
                            lastRowIdx = k;
                            break;
                        }
                    }
                }
                if (lastRowIdx == i) {
                    return new TileCursor(trimmedRows[0], false, colOffset - firstNonDefault, blockCols, i - rowOffset, blockRows, index, value, lastRowPos, lastColPos, trackRows, trackCols);
                }
                // Trailing rows with no differing cell are dropped by copying into shorter arrays.
                if (lastRowIdx < rows.length - 1) {
                    final Value[][] usedRows = new Value[lastRowIdx - i + 1][];
                    System.arraycopy(trimmedRows, 0, usedRows, 0, lastRowIdx - i + 1);
                    if (rowOffsets != null) {
                        final int[] usedOffsets = new int[lastRowIdx - i + 1];
                        System.arraycopy(rowOffsets, 0, usedOffsets, 0, lastRowIdx - i + 1);
                        rowOffsets = usedOffsets;
                    }
                    trimmedRows = usedRows;
                }
                // When all rows share a start column, that start is folded into the column offset.
                // Otherwise rowOffsets carry the per-row starts and colOffset is kept.
                final int startCol = (rowOffsets == null) ? colOffset - firstNonDefault : colOffset;
                if (blockCols == 1) {
                    return new GridCursor2(trimmedRows, rowOffset - i, startCol, rowOffsets, blockRows, index, value, lastRowPos, lastColPos, trackRows, trackCols, max);
                }
                return new TileRunIterator(trimmedRows, rowOffset - i, startCol, rowOffsets, blockRows, blockCols, index, value, lastRowPos, lastColPos, trackRows, trackCols, max);
            }
            ++i;
        } while (i != rows.length);
        return new FixedRange(value, index, blockRows, blockCols);
    }
    
    /**
     * Returns row[start..last], where last is the final index below colCount whose cell differs by
     * reference from value; callers pass a start whose cell already differs. When start is 0 and
     * the last cell differs, the row array itself is returned without a copy. Example: colCount 5,
     * start 1 and row [v, a, b, v, v] scan back from index 3 and return [a, b].
     */
    public static Value[] trimRow(final int start, final Value[] row, final int colCount, final Value value) {
        Value[] trimmed;
        if (colCount - 1 > start) {
            if (row[colCount - 1] != value) {
                if (start == 0) {
                    trimmed = row;
                }
                else {
                    trimmed = new Value[colCount - 1 - start + 1];
                    System.arraycopy(row, start, trimmed, 0, trimmed.length);
                }
            }
            else {
                int i = colCount - 1;
                while (--i != start) {
                    if (row[i] != value) {
                        trimmed = new Value[i - start + 1];
                        System.arraycopy(row, start, trimmed, 0, trimmed.length);
                        return trimmed;
                    }
                }
                // The scan reached start, so only row[start] differs.
                trimmed = new Value[] { row[i] };
            }
        }
        else if (start == 0) {
            trimmed = row;
        }
        else {
            // start is at or past the last column, so only that last cell is kept.
            trimmed = new Value[] { row[colCount - 1] };
        }
        return trimmed;
    }
    
    /**
     * Stored through the cache so the value counts toward the form chosen in createCursor.
     */
    @Override
    public void put(final int row, final int col, final Value value) {
        // Coordinates are block-relative, and the offsets turn them into grid indices; the target
        // grid row must already be allocated.
        this.grid[row + this.rowOffset][col + this.colOffset] = this.cache.recordHit(value);
    }
    
    @Override
    public void setRange(final CellCalc evalContext) {
        // Moves the window by the change in evaluation position since the last call. Example:
        // lastRowPos 3 and a new row 5 raise rowOffset by 2 and recompute the row bounds.
        if (this.trackRows) {
            final int row = evalContext.row;
            if (row != this.lastRowPos) {
                this.rowOffset += row - this.lastRowPos;
                this.lastRowPos = row;
                this.firstRow = Math.max(0, this.rowOffset);
                this.endRow = ((this.firstCol >= this.endCol) ? this.firstRow : Math.min(this.grid.length, this.rowOffset + this.blockRows));
            }
        }
        if (this.trackCols) {
            final int column = evalContext.column;
            if (column != this.lastColPos) {
                this.colOffset += column - this.lastColPos;
                this.lastColPos = column;
                this.firstCol = Math.max(this.colOffset, 0);
                this.endCol = Math.min(this.colCount, this.colOffset + this.blockCols);
                // An empty column range also empties the row range.
                if (this.firstCol >= this.endCol) {
                    this.endRow = this.firstRow;
                }
            }
        }
    }
    
    @Override
    public void setCurrent(final Value value) {
        // Writes into the cell the cursor stands on. The value returned by the counter is both
        // stored and kept as the current value.
        this.currentRowCells[this.currentCol] = (this.currentValue = this.cache.recordHit(value));
    }
    
    /**
     * Advances to the next cell that still needs a value. That is a cell that differs from the
     * default by reference, including null cells when the default is non-null, or the first cell
     * of a row allocated here. rewind must run first so a row array is current.
     */
    @Override
    public boolean moveNext() {
        if (this.nextInRow()) {
            return true;
        }
        final int row = ++this.currentRow;
        if (row >= this.endRow) {
            return false;
        }
        final Value[] cells = this.grid[row];
        this.currentRowCells = cells;
        this.currentCol = this.firstCol;
        if (cells != null) {
            this.currentValue = cells[this.currentCol];
            // The default is fetched once, before the first comparison needs it.
            if (this.needsDefault) {
                this.setDefaultValue(this.source.getFirstValue());
            }
            if (this.currentValue != this.defaultValue) {
                return true;
            }
            if (this.nextInRow()) {
                return true;
            }
            if (++this.currentRow == this.endRow) {
                return false;
            }
            // Applies the same test to each remaining row until one has a cell to fill.
            do {
                final Value[] rowCells = this.grid[this.currentRow];
                this.currentRowCells = rowCells;
                this.currentCol = this.firstCol;
                if (rowCells == null) {
                    this.currentRowCells = (this.grid[this.currentRow] = new Value[this.colCount]);
                    this.currentValue = null;
                    return true;
                }
                if ((this.currentValue = rowCells[this.currentCol]) != this.defaultValue) {
                    return true;
                }
                if (this.nextInRow()) {
                    return true;
                }
            } while (++this.currentRow != this.endRow);
            return false;
        }
        // Nothing has been computed in an unallocated row, so it is created and its first window
        // cell is returned with a null value.
        this.currentRowCells = (this.grid[row] = new Value[this.colCount]);
        this.currentValue = null;
        return true;
    }
    
    @Override
    public boolean advanceTo(final int row, final int col) {
        int targetRow = row + this.rowOffset;
        if (targetRow >= this.endRow) {
            this.currentCol = this.endCol;
            return false;
        }
        int targetCol;
        if (targetRow < this.firstRow) {
            targetRow = this.firstRow;
            targetCol = this.colOffset;
        }
        else if (col + this.colOffset >= this.endCol) {
            targetCol = this.colOffset;
            if (++targetRow >= this.endRow) {
                this.currentCol = this.endCol;
                return false;
            }
        }
        else {
            targetCol = col + this.colOffset;
        }
        if (targetCol < this.firstCol) {
            targetCol = this.firstCol;
        }
        if (targetRow != this.currentRow) {
            this.currentRow = targetRow;
            this.currentRowCells = this.grid[targetRow];
            this.currentCol = targetCol;
            if (this.currentRowCells == null) {
                this.currentRowCells = (this.grid[targetRow] = new Value[this.colCount]);
                this.currentValue = null;
                return true;
            }
        }
        else {
            if (targetCol == this.currentCol) {
                return true;
            }
            this.currentCol = targetCol;
        }
        this.currentValue = this.currentRowCells[this.currentCol];
        if (this.needsDefault) {
            this.setDefaultValue(this.source.getFirstValue());
        }
        return this.currentValue != this.defaultValue || this.moveNext();
    }
    
    @Override
    public boolean advance(final int index) {
        // Splits a row-major block index: with blockCols 4, index 6 is row 1, column 2.
        return this.advanceTo(index / this.blockCols, index % this.blockCols);
    }
    
    @Override
    public CellBuffer sliceCols(final int col) {
        // Gives a one-column view. A column outside the window reads as blockRows copies of the
        // default; otherwise the view is a GridCursor3 over the same grid array and counter.
        final int gridCol = col + this.colOffset;
        CellBuffer cellBuffer;
        if (gridCol < this.firstCol || gridCol >= this.endCol) {
            cellBuffer = new UniformCellBuffer(this.defaultValue, this.blockRows, 1);
        }
        else {
            cellBuffer = new GridCursor3(this.grid, this.source, this.defaultValue, this.rowOffset, gridCol, this.blockRows, this.colCount, this.lastRowPos, this.lastColPos, this.trackRows, this.trackCols, this.cache);
        }
        return cellBuffer;
    }
    
    /**
     * As sliceCols, but for one row; the row view never tracks row movement.
     */
    @Override
    public CellBuffer sliceRows(final int row) {
        final int gridRow = row + this.rowOffset;
        CellBuffer cellBuffer;
        // A row outside the window reads as blockCols copies of the default.
        if (gridRow < this.firstRow || gridRow >= this.endRow) {
            cellBuffer = new UniformCellBuffer(this.defaultValue, 1, this.blockCols);
        }
        else {
            cellBuffer = new CellValueIterator(this.grid[gridRow], this.source, this.defaultValue, this.colOffset, this.blockCols, this.lastColPos, false, this.trackCols, this.cache);
        }
        return cellBuffer;
    }
    
    /**
     * Moves right along the current row to the next window cell that differs by reference from the
     * default, leaving currentValue set, and returns false on reaching endCol. A null cell counts
     * as differing when the default is non-null.
     */
    public final boolean nextInRow() {
        if (++this.currentCol >= this.endCol) {
            return false;
        }
        this.currentValue = this.currentRowCells[this.currentCol];
        if (this.needsDefault) {
            this.setDefaultValue(this.source.getFirstValue());
        }
        if (this.currentValue != this.defaultValue) {
            return true;
        }
        if (++this.currentCol == this.endCol) {
            return false;
        }
        while ((this.currentValue = this.currentRowCells[this.currentCol]) == this.defaultValue) {
            if (++this.currentCol == this.endCol) {
                return false;
            }
        }
        return true;
    }
    
    public final void setDefaultValue(final Value value) {
        this.needsDefault = false;
        // The counter chooses the instance that is kept, and the reference comparisons elsewhere
        // use that instance.
        this.defaultValue = this.cache.select(value);
    }
    
    @Override
    public Value getCurrent() {
        return this.currentValue;
    }
    
    @Override
    public Value get(final int row, final int col) {
        Value value;
        if (row + this.rowOffset < 0 || row + this.rowOffset >= this.endRow || col + this.colOffset < this.firstCol || col + this.colOffset >= this.endCol) {
            if (this.needsDefault) {
                this.setDefaultValue(this.source.getFirstValue());
            }
            value = this.defaultValue;
        }
        else if (this.grid[row + this.rowOffset] == null) {
            this.grid[row + this.rowOffset] = new Value[this.colCount];
            value = null;
        }
        else {
            value = this.grid[row + this.rowOffset][col + this.colOffset];
        }
        return value;
    }
    
    @Override
    public void invalidate() {
        if (this.currentCol < this.endCol) {
            if (this.needsDefault) {
                this.setDefaultValue(this.source.getFirstValue());
            }
            do {
                if (this.currentRowCells[this.currentCol] == null) {
                    this.currentRowCells[this.currentCol] = this.defaultValue;
                    this.cache.advance();
                }
            } while (++this.currentCol != this.endCol);
        }
        ++this.currentRow;
        this.currentCol = this.firstCol;
        if (this.currentRow < this.endRow) {
            if (this.needsDefault) {
                this.setDefaultValue(this.source.getFirstValue());
            }
            do {
                if ((this.currentRowCells = this.grid[this.currentRow]) == null) {
                    this.currentRowCells = (this.grid[this.currentRow] = new Value[this.colCount]);
                    ArrayFill.fill(this.currentRowCells, this.firstCol, this.endCol, this.defaultValue);
                    this.cache.addWeight(this.endCol - this.firstCol);
                }
                else {
                    do {
                        if (this.currentRowCells[this.currentCol] == null) {
                            this.currentRowCells[this.currentCol] = this.defaultValue;
                            this.cache.advance();
                        }
                    } while (++this.currentCol != this.endCol);
                    this.currentCol = this.firstCol;
                }
            } while (++this.currentRow != this.endRow);
        }
    }
    
    @Override
    public void setPosition(final int row, final int col) {
        final int targetRow = row + this.rowOffset;
        if (targetRow > this.currentRow) {
            if (this.needsDefault) {
                this.setDefaultValue(this.source.getFirstValue());
            }
            this.currentRowCells[this.currentCol] = this.defaultValue;
            ++this.currentCol;
            this.cache.advance();
            if (this.currentCol < this.endCol) {
                do {
                    if (this.currentRowCells[this.currentCol] == null) {
                        this.currentRowCells[this.currentCol] = this.defaultValue;
                        this.cache.advance();
                    }
                } while (++this.currentCol != this.endCol);
            }
            ++this.currentRow;
            this.currentCol = this.firstCol;
            if (this.currentRow < targetRow) {
                do {
                    if ((this.currentRowCells = this.grid[this.currentRow]) == null) {
                        this.currentRowCells = (this.grid[this.currentRow] = new Value[this.colCount]);
                        ArrayFill.fill(this.currentRowCells, this.firstCol, this.endCol, this.defaultValue);
                        this.cache.addWeight(this.endCol - this.firstCol);
                    }
                    else {
                        do {
                            if (this.currentRowCells[this.currentCol] == null) {
                                this.currentRowCells[this.currentCol] = this.defaultValue;
                                this.cache.advance();
                            }
                        } while (++this.currentCol != this.endCol);
                        this.currentCol = this.firstCol;
                    }
                } while (++this.currentRow != targetRow);
            }
            // Past the grid's last row there is no row to load, so it stops here.
            if (this.currentRow >= this.grid.length) {
                return;
            }
            if ((this.currentRowCells = this.grid[this.currentRow]) == null) {
                this.currentRowCells = (this.grid[this.currentRow] = new Value[this.colCount]);
            }
        }
        final int targetCol = col + this.colOffset;
        if (this.currentCol < targetCol) {
            if (this.needsDefault) {
                this.setDefaultValue(this.source.getFirstValue());
            }
            do {
                if (this.currentRowCells[this.currentCol] == null) {
                    this.currentRowCells[this.currentCol] = this.defaultValue;
                    this.cache.advance();
                }
            } while (++this.currentCol != targetCol);
        }
        // A target column beyond the row leaves currentValue unchanged.
        if (this.currentCol >= this.currentRowCells.length) {
            return;
        }
        this.currentValue = this.currentRowCells[this.currentCol];
    }
    
    @Override
    public void rewind() {
        this.currentRow = this.firstRow;
        this.currentCol = ((this.currentRow >= this.endRow) ? this.endCol : (this.firstCol - 1));
        if (this.currentRow < this.endRow && (this.currentRowCells = this.grid[this.currentRow]) == null) {
            this.currentRowCells = (this.grid[this.currentRow] = new Value[this.colCount]);
        }
    }
    
    @Override
    public int getColumnIndex() {
        return this.currentCol - this.colOffset;
    }
    
    @Override
    public int getRowIndex() {
        return this.currentRow - this.rowOffset;
    }
    
    /**
     * Inverse of advance(index): row 2, column 1 with blockCols 4 gives 9.
     */
    @Override
    public int getSize() {
        return (this.currentRow - this.rowOffset) * this.blockCols + this.currentCol - this.colOffset;
    }
    
    /**
     * Same row-major split as advance(index), but skipped cells are filled.
     */
    @Override
    public void setSize(final int index) {
        this.setPosition(index / this.blockCols, index % this.blockCols);
    }
}
