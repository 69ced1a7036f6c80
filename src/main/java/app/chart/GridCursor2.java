/*
 * Walks one column of a jagged grid of Value rows, treating any cell that matches the cursor's own
 * value as empty. The window starts at startRow/startCol and spans step rows, and the per-row
 * offsets array shifts which column each row is read from. refresh sets loose row bounds from the
 * window. locateFirst later narrows minRow/maxRow to the rows holding non-empty cells, and the
 * bound getters call it lazily while atEnd is false. contains, reset and next move curRow among
 * non-empty rows and cache the cell in current, while update shifts the origin when the evaluation
 * cell moves.
 */
package app.chart;

public class GridCursor2 extends AbstractToken {

    /**
     * Rows may be null; a null row, or a column outside a row, reads as the default value.
     */
    public Value[][] grid;
    /**
     * Window height in rows; a value below 2 makes the cursor single-row.
     */
    public int step;
    public boolean singleRow;
    public int startRow;
    public int startCol;
    /**
     * Row r is read at column startCol - offsets[r]; rows past the end of the array use startCol
     * unchanged.
     */
    public int[] offsets;
    public boolean hasOffsets;
    public int colCount;
    /**
     * Cell at curRow, or the only non-empty cell when minRow equals maxRow, which lets next and
     * getValue skip the grid.
     */
    public Value current;
    public int curRow;
    public int curCol;
    /**
     * Absolute grid rows, inclusive; finish sets both to -1.
     */
    public int minRow;
    public int maxRow;
    /**
     * While false, the bounds come straight from the window and the lazy getters run locateFirst
     * before answering.
     */
    public boolean atEnd;
    public boolean done;

    /**
     * Shares the grid and offsets arrays and copies the walk position without calling refresh, so
     * the copy carries on from where the source stands.
     */
    public GridCursor2(GridCursor2 src) {
        super(src.kind, src.value, src.start, src.offset, src.flagged, src.active);
        this.grid = src.grid;
        this.step = src.step;
        this.offsets = src.offsets;
        this.hasOffsets = src.hasOffsets;
        this.colCount = src.colCount;
        this.singleRow = src.singleRow;
        this.startRow = src.startRow;
        this.startCol = src.startCol;
        this.atEnd = src.atEnd;
        this.done = src.done;
        this.minRow = src.minRow;
        this.maxRow = src.maxRow;
        this.current = src.current;
        this.curRow = src.curRow;
        this.curCol = src.curCol;
    }

    public GridCursor2(Value[][] grid, int startRow, int startCol, int[] offsets, int step, int kind, Value value, int start, int offset, boolean flagged, boolean active, int colCount) {
        super(kind, value, start, offset, flagged, active);
        this.grid = grid;
        this.step = step;
        this.singleRow = step < 2;
        this.offsets = offsets;
        this.hasOffsets = offsets != null;
        this.colCount = colCount;
        this.startRow = startRow;
        this.startCol = startCol;
        // Must run last, because refresh reads every field assigned above.
        this.refresh();
    }

    // Recomputes the row bounds after the origin has moved.
    public final void refresh() {
        int row = this.startRow;
        // curRow stays one below startRow only in the multi-row case, and the test further down
        // uses that to choose the branch.
        this.curRow = row - 1;
        int col = this.startCol;
        this.curCol = col;
        this.atEnd = false;
        this.done = false;
        if (row < this.grid.length && col < this.colCount) {
            // row > -step means the window reaches row 0 or below it; for example, step 3 with
            // startRow -2 covers rows -2..0 and passes, while startRow -3 fails.
            if (row > -this.step && col >= 0) {
                // The window touches only one grid row if it is single-row, starts on the last
                // grid row, or ends at row 0 (row + step == 1); curRow becomes that row.
                if (!this.singleRow && row != this.grid.length - 1) {
                    if (row + this.step == 1) {
                        this.curRow = 0;
                    }
                } else {
                    this.curRow = this.startRow;
                }

                if (this.curRow < this.startRow) {
                    this.atEnd = false;
                    // Clips the window to the grid; for example, startRow 3, step 5 and 6 rows
                    // give minRow 3 and maxRow 5.
                    this.minRow = Math.max(0, this.startRow);
                    this.maxRow = Math.min(this.startRow + this.step, this.grid.length) - 1;
                    return;
                }

                this.atEnd = true;
                // From here on the window holds one row, so the bounds are final and atEnd is set.
                if (this.hasOffsets && this.curRow < this.offsets.length) {
                    this.curCol -= this.offsets[this.curRow];
                }

                if (this.curCol >= 0 && this.grid[this.curRow] != null && this.curCol < this.grid[this.curRow].length) {
                    if (this.singleRow) {
                        // finish marks done, but getValue and matches check singleRow first and
                        // still return current.
                        this.finish();
                        this.current = this.grid[this.curRow][this.curCol];
                        return;
                    }

                    this.current = this.grid[this.curRow][this.curCol];
                    // A single reachable non-empty cell becomes both bounds; an empty one falls
                    // through to finish.
                    if (!BaseSparseCursor.sameValue(this.current, this.value)) {
                        this.minRow = this.curRow;
                        this.maxRow = this.curRow;
                        return;
                    }
                }
            } else {
                this.atEnd = true;
            }
        } else {
            this.atEnd = true;
        }

        // Reached when the window misses the grid or its one cell is empty or out of range.
        this.finish();
    }

    public final void finish() {
        this.done = true;
        this.minRow = -1;
        this.maxRow = -1;
    }

    // Narrows minRow/maxRow to the first and last rows that hold a value.
    public final void locateFirst() {
        this.atEnd = true;
        int c = this.startCol;
        while (true) {
            Value[] row = this.grid[this.minRow];
            if (row == null) {
                int i = this.minRow + 1;
                this.minRow = i;
                if (i > this.maxRow) {
                    finish();
                    return;
                }
            } else {
                if (hasOffsets && minRow < offsets.length) {
                    c = startCol - offsets[minRow];
                } else {
                    c = this.startCol;
                }

                if (c <= -1 || c >= row.length || BaseSparseCursor.sameValue(row[c], this.value)) {
                    int i = this.minRow + 1;
                    this.minRow = i;
                    if (i > this.maxRow) {
                        finish();
                        return;
                    }
                } else {
                    Value cell2;
                    if (this.maxRow > this.minRow) {
                        while (true) {
                            row = this.grid[this.maxRow];
                            if (row != null) {
                                if (hasOffsets && maxRow < offsets.length) {
                                    c = startCol - offsets[maxRow];
                                } else {
                                    c = this.startCol;
                                }

                                if (c > -1 && c < row.length && !BaseSparseCursor.sameValue(row[c], this.value)) {
                                    return;
                                }
                            }

                            int i = this.maxRow - 1;
                            this.maxRow = i;
                            if (i == this.minRow) {
                                if (hasOffsets && minRow < offsets.length) {
                                    c = startCol - offsets[minRow];
                                } else {
                                    c = this.startCol;
                                }

                                // c is in range here because row minRow already passed the bounds
                                // check above.
                                cell2 = this.grid[this.minRow][c];
                                break;
                            }
                        }
                    } else {
                        cell2 = row[c];
                    }

                    this.current = cell2;
                    return;
                }
            }
        }
    }

    @Override
    public Value getValue(int row, int col) {
        if (this.singleRow) {
            return this.current;
        } else if (this.done) {
            return this.value;
        } else {
            int r = this.startRow + row;
            if (r >= this.minRow && r <= this.maxRow) {
                if (this.minRow == this.maxRow) {
                    return this.current;
                } else {
                    Value[] gr = this.grid[r];
                    if (gr == null) {
                        return this.value;
                    } else {
                        int c = this.startCol;
                        if (this.hasOffsets && r < this.offsets.length) {
                            c -= this.offsets[r];
                        }

                        return c > -1 && c < gr.length ? gr[c] : this.value;
                    }
                }
            } else {
                return this.value;
            }
        }
    }

    @Override
    public void update(CellCalc eval) {
        // When flagged, rows track eval.row and start holds the last row seen; for example, start
        // 10, startRow 4 and eval.row 12 give startRow 6.
        if (this.flagged && eval.row != this.start) {
            this.startRow = this.startRow + eval.row - this.start;
            this.start = eval.row;
            // If the column needs no shift, refresh once now; otherwise fall through, so both
            // moves share one refresh.
            if (!this.active || eval.column == this.offset) {
                this.refresh();
                return;
            }
        } else if (!this.active || eval.column == this.offset) {
            return;
        }

        this.startCol = this.startCol + eval.column - this.offset;
        this.offset = eval.column;
        this.refresh();
    }

    @Override
    public boolean hasRow(int loc) {
        return this.contains(loc, 0);
    }

    @Override
    public boolean getBounds(CellCalc eval, int[] out) {
        // out receives first row, first column, last row and last column, relative to startRow;
        // the column slots are always 0 in the fixed case.
        int cols;
        if (!this.flagged && !this.active) {
            if (!this.atEnd) {
                this.locateFirst();
            }

            if (this.done) {
                return false;
            } else {
                out[0] = this.minRow - this.startRow;
                out[1] = 0;
                out[2] = this.maxRow - this.startRow;
                out[3] = 0;
                return true;
            }
        } else {
            int r;
            int rows;
            if (this.flagged) {
                r = this.startRow + eval.area.firstRow - this.start;
                // Each area row slides the window down one row, so the union spans the area's rows
                // plus step - 1; for example, 3 area rows with step 2 search 4 rows.
                rows = eval.area.getRowCount() + this.step - 1;
            } else {
                rows = this.step;
                r = this.startRow;
            }

            int c;
            if (this.active) {
                // When active, columns follow the area the same way rows do, moved by the change
                // since offset.
                c = this.startCol + eval.area.firstColumn - this.offset;
                cols = eval.area.getColumnCount();
            } else {
                c = this.startCol;
                cols = 1;
            }

            return TileRunIterator.findRun(this.grid, r, c, this.offsets, rows, cols, this.value, out);
        }
    }

    @Override
    public boolean contains(int row, int col) {
        if (!this.singleRow && !this.done) {
            int r = row + this.startRow;
            if (r <= this.minRow) {
                // With atEnd set and done false, minRow is known to hold a non-empty cell, so no
                // scan is needed.
                if (this.atEnd) {
                    this.curRow = this.minRow;
                    return true;
                }

                if (this.curRow == this.minRow) {
                    return true;
                }

                this.curRow = this.minRow - 1;
            } else {
                if (r == this.curRow && this.curRow <= this.maxRow) {
                    return true;
                }

                // Starting one row back lets next test row r itself first.
                this.curRow = r - 1;
            }

            return this.next();
        }

        return false;
    }

    @Override
    public void reset() {
        if (!this.singleRow && !this.done) {
            this.curRow = this.minRow - 1;
        }
    }

    @Override
    public int getLastIndex() {
        if (!this.atEnd) {
            this.locateFirst();
        }

        return this.done ? -1 : this.maxRow - this.startRow;
    }

    @Override
    public boolean next() {
        if (!this.singleRow && !this.done) {
            int r = this.curRow + 1;
            this.curRow = r;
            if (r > this.maxRow) {
                return false;
            }

            // One-row bounds: current already holds the cell.
            if (this.minRow == this.maxRow) {
                return true;
            }

            Value[] gr = this.grid[r];
            if (gr != null) {
                if (this.hasOffsets && r < this.offsets.length) {
                    this.curCol = this.startCol - this.offsets[r];
                } else {
                    this.curCol = this.startCol;
                }

                if (this.curCol > -1 && this.curCol < gr.length && !BaseSparseCursor.sameValue(this.current = gr[this.curCol], this.value)) {
                    return true;
                }
            }

            while (true) {
                r = this.curRow + 1;
                this.curRow = r;
                if (r > this.maxRow) {
                    return false;
                }

                gr = this.grid[r];
                if (gr != null) {
                    if (this.hasOffsets && r < this.offsets.length) {
                        this.curCol = this.startCol - this.offsets[r];
                    } else {
                        this.curCol = this.startCol;
                    }

                    if (this.curCol > -1 && this.curCol < gr.length && !BaseSparseCursor.sameValue(this.current = gr[this.curCol], this.value)) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public Cursor2 getColumn(int col) {
        return this;
    }

    @Override
    public boolean matches(Value value) {
        return BaseSparseCursor.sameValue(value, this.singleRow ? this.current : this.value);
    }

    @Override
    public Cursor2 getRow(int row) {
        if (this.singleRow) {
            return new FixedValueRange(this.current);
        }

        return new FixedValueRange(this.getValue(row, 0));
    }

    @Override
    public Cursor2 copy(CellCalc eval) {
        return new GridCursor2(this);
    }

    @Override
    public int getCurrentRow() {
        return this.curRow - this.startRow;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public boolean isSingleColumn() {
        return true;
    }

    @Override
    public int getFirstRow() {
        if (!this.atEnd) {
            this.locateFirst();
        }

        return this.done ? -1 : this.minRow - this.startRow;
    }

    @Override
    public Value getCurrent() {
        if (this.current.getCount() == 11) {
            SheetReference ref = (SheetReference) this.current;
            if (ref.getArea().getState() == 2) {
                this.current = ref.getArea().getValue();
                // Writes the resolved value back into the grid; copies share the array, so they
                // see it as well.
                this.grid[this.curRow][this.curCol] = this.current;
            }
        }

        return this.current;
    }

    @Override
    public int getCurrentIndex() {
        return this.curRow - this.startRow;
    }

    @Override
    public int getCurrentColumn() {
        return 0;
    }

    @Override
    public int getFirstIndex() {
        if (!this.atEnd) {
            this.locateFirst();
        }

        return this.done ? -1 : this.minRow - this.startRow;
    }

    @Override
    public boolean isValid() {
        return this.atEnd;
    }

    @Override
    public int getLastRow() {
        if (!this.atEnd) {
            this.locateFirst();
        }

        return this.done ? -1 : this.maxRow - this.startRow;
    }

    @Override
    public int getRowCount() {
        return this.step;
    }

    @Override
    public int getFirstColumn() {
        if (!this.atEnd) {
            this.locateFirst();
        }

        return this.done ? -1 : 0;
    }

    @Override
    public int getLastColumn() {
        if (!this.atEnd) {
            this.locateFirst();
        }

        return this.done ? -1 : 0;
    }

    @Override
    public int getSize() {
        return this.step;
    }

    @Override
    public boolean isSingleValue() {
        return this.singleRow;
    }

    @Override
    public boolean isSingleRow() {
        return this.singleRow;
    }

    @Override
    public boolean getIndexes(CellCalc eval, int[] out) {
        if (!this.flagged && !this.active) {
            if (!this.atEnd) {
                this.locateFirst();
            }

            // Equivalent to testing done, since finish sets maxRow to -1.
            if (this.maxRow < 0) {
                return false;
            } else {
                out[0] = this.minRow - this.startRow;
                out[1] = this.maxRow - this.startRow;
                return true;
            }
        } else {
            int[] run = new int[4];
            int r;
            int rows;
            if (this.flagged) {
                r = this.startRow + eval.area.firstRow - this.start;
                rows = eval.area.getRowCount() + this.step - 1;
            } else {
                r = this.startRow;
                rows = this.step;
            }

            int c;
            int cols;
            if (this.active) {
                c = this.startCol + eval.area.firstColumn - this.offset;
                cols = eval.area.getColumnCount();
            } else {
                c = this.startCol;
                cols = 1;
            }

            if (TileRunIterator.findRun(this.grid, r, c, this.offsets, rows, cols, this.value, run)) {
                out[0] = run[0] * cols + run[1];
                out[1] = run[2] * cols + run[3];
                return true;
            } else {
                return false;
            }
        }
    }
}
