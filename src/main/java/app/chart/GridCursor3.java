/*
 * Reads and writes one column of a shared Value grid through a row window [start, end), where
 * start and end come from rowOffset and rowSpan clipped to the grid, and the window is empty when
 * the column lies outside colSpan. Callers pass and receive row positions relative to rowOffset.
 * rewind or advance place last before moveNext walks the rows, and once the fill value is known
 * moveNext skips cells holding it. Written values and the fill value go through the shared
 * UsageCounter tail. createCursor packs the column into a compact reader, and setRange shifts the
 * window when row or column tracking is on.
 */
package app.chart;

public class GridCursor3 implements CellBuffer {
    public Value[][] grid;
    public Cursor2 source;
    public Value fill;
    public int rowOffset;
    public int colOffset;
    public int rowSpan;
    public int colSpan;
    public int baseRow;
    public int baseCol;
    public boolean trackRows;
    public boolean trackCols;
    public UsageCounter tail;
    /**
     * Absolute grid row of the cursor: start - 1 after rewind, and end once the walk has run out.
     */
    public int last;
    public int start;
    /**
     * Exclusive end row, never past grid.length; equal to start when the window is empty.
     */
    public int end;
    public Value current;
    public int column;
    /**
     * Stays true until a fill value is known. While it is true, moveNext reports every row, and
     * peekAt, setSize and invalidate take the source's first value as fill.
     */
    public boolean fillPending = true;

    public GridCursor3(Value[][] grid, Cursor2 source, Value fill,
                       int rowOffset, int colOffset, int rowSpan, int colSpan,
                       int baseRow, int baseCol, boolean trackRows, boolean trackCols, UsageCounter tail) {
        this.grid = grid;
        this.source = source;
        this.rowOffset = rowOffset;
        this.colOffset = colOffset;
        this.column = colOffset;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.baseRow = baseRow;
        this.baseCol = baseCol;
        this.trackRows = trackRows;
        this.trackCols = trackCols;
        this.tail = tail;
        // A null fill leaves fillPending set, so the fill is resolved later from the source.
        if (fill != null)
            setFillValue(fill);
        else
            this.fillPending = true;
        this.start = Math.max(0, rowOffset);
        this.end = Math.min(this.grid.length, this.rowOffset + rowSpan);
        // A column outside [0, colSpan) collapses the window, so moveNext finds no rows and
        // createCursor returns a fixed fill range.
        if ((this.colOffset < 0) || (this.colOffset >= this.colSpan))
            this.end = this.start;
    }

    @Override
    public CellBuffer forCursor(Cursor2 source) {
        // The copy shares grid and tail with this cursor but starts from a fresh position; a null
        // fill stays pending and is later taken from the new source.
        return new GridCursor3(this.grid, source, this.fill, this.rowOffset, this.colOffset,
                this.rowSpan, this.colSpan, this.baseRow, this.baseCol, this.trackRows, this.trackCols, this.tail);
    }

    @Override
    public Cursor2 createCursor(CellCalc ctx, int span) {
        // Once the counter is exhausted, the whole column goes to GridCursor4 instead of the
        // trimming below.
        if (this.tail.isExhausted()) {
            return GridCursor4.buildNode(span, this.grid, this.colSpan, this.fill,
                    this.rowOffset, this.colOffset, this.rowSpan, 1, this.baseRow, this.baseCol, this.trackRows, this.trackCols);
        }
        // A missing row or cell returns null, so no compact reader is built for a column that is
        // not fully populated.
        for (int i = this.start; i < this.end; i++) {
            if ((this.grid[i] == null) || (this.grid[i][this.column] == null))
                return null;
        }
        if (this.start >= this.end) {
            return new FixedRange(this.fill, span, this.rowSpan, 1);
        }
        // trim fill values from both ends of the column range
        for (int i = this.start; ; i++) {
            // Fill is matched by reference, not by equals. Example: rows 0 to 4 holding F, a, F,
            // b, F give i = 1 and k = 3, so ArrayRange gets [a, F, b] and offset rowOffset - 1.
            if (this.grid[i][this.column] != this.fill) {
                if (i == this.end - 1) {
                    return new SingleRunReader(this.grid[i][this.column], this.fill, span, this.rowSpan, 1, i - this.rowOffset, 0, this.baseRow, this.baseCol, this.trackRows, this.trackCols);
                }
                for (int k = this.end - 1; ; k--) {
                    // The backward scan met i without finding another non-fill cell, so cell i is
                    // the only non-fill value.
                    if (k == i)
                        return new SingleRunReader(this.grid[i][this.column], this.fill, span, this.rowSpan, 1, i - this.rowOffset, 0, this.baseRow, this.baseCol, this.trackRows, this.trackCols);
                    if (this.grid[k][this.column] != this.fill) {
                        Value[] values = new Value[k - i + 1];
                        values[0] = this.grid[i][this.column];
                        values[(values.length - 1)] = this.grid[k][this.column];
                        // Interior cells, fill included, are copied so the range keeps their row
                        // positions.
                        for (int j = k - 1; j > i; j--)
                            values[(j - i)] = this.grid[j][this.column];
                        return new ArrayRange(values, true, this.rowOffset - i, this.rowSpan, span, this.fill, this.baseRow, this.trackRows);
                    }
                }
            }
            // Every cell in the window was fill.
            if (i + 1 == this.end) {
                return new FixedRange(this.fill, span, this.rowSpan, 1);
            }
        }
    }

    @Override
    public void rewind() {
        // Parks one row before the window so that the next moveNext visits start.
        this.last = (this.start - 1);
    }

    @Override
    public void put(int srcRow, int srcCol, Value value) {
        // srcRow is relative, and the cell stores what tail.recordHit returns.
        this.grid[(srcRow + this.rowOffset)][this.column] = this.tail.recordHit(value);
    }

    @Override
    public void setRange(CellCalc ctx) {
        if (this.trackRows) {
            int row = (ctx.row);
            // rowOffset moves by the distance between the context row and baseRow, then the window
            // is clipped again. Example: baseRow 10, ctx.row 12 and rowOffset 0 give rowOffset 2
            // and start 2.
            if (row != this.baseRow) {
                this.rowOffset += (row - this.baseRow);
                this.start = Math.max(0, this.rowOffset);
                this.end = Math.min(this.grid.length, this.rowOffset + this.rowSpan);
                if ((this.colOffset < 0) || (this.colOffset >= this.colSpan))
                    this.end = this.start;
            }
        }
        if (this.trackCols) {
            int col = ctx.column;
            if (col != this.baseCol) {
                this.colOffset += (col - this.baseCol);
                // Only end is collapsed here; an in-range column leaves start and end unchanged.
                this.column = this.colOffset;
                if ((this.colOffset < 0) || (this.colOffset >= this.colSpan)) {
                    this.end = this.start;
                }
            }
        }
    }

    @Override
    public void setCurrent(Value value) {
        this.current = this.tail.recordHit(value);
        // Writes at the row that moveNext or advance landed on, so last must be inside the window
        // and its row must be allocated.
        this.grid[this.last][this.column] = this.current;
    }

    @Override
    public boolean advance(int cp) {
        // Example: rowOffset 2, start 2 and cp 3 target absolute row 5; last becomes 4, and
        // moveNext reads row 5 or the next non-fill row after it.
        cp += this.rowOffset;
        // Targets past end park the cursor at end. A target equal to end falls through, and
        // moveNext then reports false.
        if (cp > this.end) {
            this.last = this.end;
            return false;
        }
        if (cp < this.start) {
            this.last = (this.start - 1);
        } else {
            // When the cursor is already on the target, the row is reported without moving, so a
            // repeated advance to the same row does not skip it.
            if (cp == this.last) {
                return this.last < this.end;
            }
            // Parks one row before the target so moveNext lands on it, or on the next non-fill row.
            this.last = (cp - 1);
        }
        return moveNext();
    }

    @Override
    public boolean advanceTo(int keyHi, int keyLo) {
        // Only keyHi is used, as a relative row.
        return advance(keyHi);
    }

    @Override
    public CellBuffer sliceRows(int idx) {
        idx += this.rowOffset;
        // Rows outside the window read as a single fill cell.
        if ((idx < this.start) || (idx >= this.end)) {
            return new UniformCellBuffer(this.fill, 1, 1);
        }
        // The row view starts at colOffset, follows column tracking but never row tracking, and
        // shares tail with this cursor.
        return new CellValueIterator(this.grid[idx], this.source, this.fill,
                this.colOffset, 1, this.baseCol, false, this.trackCols, this.tail);
    }

    @Override
    public void setPosition(int i, int j) {
        // Only the row position is used; j is ignored.
        setSize(i);
    }

    public final void setFillValue(Value value) {
        this.fillPending = false;
        this.fill = this.tail.select(value);
    }

    @Override
    public boolean moveNext() {
        this.last += 1;
        if (this.last >= this.end)
            return false;
        // A missing row is allocated on its first visit and reported with a null current value
        // instead of being skipped.
        if (this.grid[this.last] == null) {
            this.grid[this.last] = new Value[this.colSpan];
            this.current = null;
            return true;
        }
        this.current = this.grid[this.last][this.column];
        // While fill is unknown, every row is reported; after that, cells identical to fill are
        // skipped.
        if ((this.fillPending) || (this.current != this.fill))
            return true;
        this.last += 1;
        if (this.last >= this.end)
            return false;
        // Skips fill cells until it reaches a non-fill cell or a missing row, and returns false on
        // reaching end.
        while (true) {
            if (this.grid[this.last] == null) {
                this.grid[this.last] = new Value[this.colSpan];
                this.current = null;
                break;
            }
            this.current = this.grid[this.last][this.column];
            if ((this.fillPending) || (this.current != this.fill))
                break;
            this.last += 1;
            if (this.last == this.end) {
                return false;
            }
        }
        return true;
    }

    @Override
    public CellBuffer sliceCols(int count) {
        // Returns this cursor itself for any count.
        return this;
    }

    @Override
    public Value getCurrent() {
        return this.current;
    }

    @Override
    public Value get(int index, int flags) {
        // flags is ignored; index is a relative row, as in peekAt.
        return peekAt(index);
    }

    @Override
    public int getRowIndex() {
        // Relative position of last; -1 right after rewind when start equals rowOffset.
        return this.last - this.rowOffset;
    }

    @Override
    public void setSize(int cp) {
        cp += this.rowOffset;
        // Does nothing unless the target lies past the current row.
        if (cp <= this.last) return;
        if (this.fillPending) {
            setFillValue(this.source.getFirstValue());
        }
        // The current row always gets fill, but later rows before the target get it only when
        // empty, and tail.advance counts each cell written. Example: last 3 and absolute target 6
        // write row 3, fill rows 4 and 5 only if null, and end with last at 6. The rows from last
        // through the target must already be allocated.
        this.grid[this.last][this.column] = this.fill;
        this.tail.advance();
        this.last += 1;
        if (this.last < cp) {
            do {
                if (this.grid[this.last][this.column] == null) {
                    this.grid[this.last][this.column] = this.fill;
                    this.tail.advance();
                }
                this.last += 1;
            }
            while (this.last != cp);
        }
        // current now reads the target row, which is not written itself.
        this.current = this.grid[this.last][this.column];
    }

    @Override
    public int getColumnIndex() {
        // Always 0. getRowIndex and getSize report positions relative to rowOffset.
        return 0;
    }

    public Value peekAt(int offset) {
        offset += this.rowOffset;
        if ((offset >= this.start) && (offset < this.end)) {
            // A missing row is allocated here, so a peek can change the grid.
            if (this.grid[offset] == null) {
                this.grid[offset] = new Value[this.colSpan];
                return null;
            }
            return this.grid[offset][this.column];
        }
        // Rows outside the window read as fill, which is first resolved from the source if it is
        // still pending.
        if (this.fillPending) {
            setFillValue(this.source.getFirstValue());
        }
        return this.fill;
    }

    @Override
    public int getSize() {
        // Same value as getRowIndex.
        return this.last - this.rowOffset;
    }

    @Override
    public void invalidate() {
        // Like setSize but runs to end. It writes fill into the current row, then only into empty
        // cells.
        if (this.last >= this.end) return;
        if (this.fillPending) {
            setFillValue(this.source.getFirstValue());
        }
        this.grid[this.last][this.column] = this.fill;
        this.tail.advance();
        this.last += 1;
        if (this.last >= this.end) return;
        do {
            if (this.grid[this.last][this.column] == null) {
                this.grid[this.last][this.column] = this.fill;
                this.tail.advance();
            }
            this.last += 1;
        }
        while (this.last != this.end);
    }
}
