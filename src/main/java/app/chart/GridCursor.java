/*
 * Walks, in row-major order, the cells held by either of two cursors on a grid of columnCount rows
 * by rowCount columns, sharing one position in row and column. leftSet and rightSet mean a side
 * holds a position, and leftDone and rightDone mean that position is the current one. contains
 * seeks both sides, next advances the current ones, and the sync helpers keep the earlier cell,
 * marking both done on a tie. An AllFull side is one row repeated on every grid row and is sought
 * by column alone; an AllEmpty side is one column repeated across every column and is sought by
 * row alone.
 */
package app.chart;

public class GridCursor extends ChainedRange {
    /**
     * True when the second side is a single column repeated across every column; it is then sought
     * by row and covers every cell of each row it holds.
     */
    public boolean secondAllEmpty;
    /**
     * Same as secondAllEmpty, for the first side.
     */
    public boolean firstAllEmpty;
    /**
     * True when the second side is a single row repeated on every grid row; it is sought by column
     * and restarted with reset at each new row.
     */
    public boolean secondAllFull;
    /**
     * Same as secondAllFull, for the first side.
     */
    public boolean firstAllFull;
    /**
     * Number of grid rows: getRowCount returns it, and next ends once row reaches it.
     */
    public int columnCount;
    /**
     * Row width: getColumnCount returns it, hasRow and getCurrentIndex split and join indexes with
     * it, and next wraps column at it.
     */
    public int rowCount;
    /**
     * Current cell, shared by both sides; the sync helpers decide which side owns it.
     */
    public int column;
    public int row;

    /**
     * Each side gets at most one of the full/empty flags. The second side is never flagged full
     * when the first is, nor empty when the first is empty, so isSingleRow and isSingleColumn are false
     * as constructed.
     */
    public GridCursor(Cursor2 left, Cursor2 right, DecodeOptions opts, CellCalc ctx,
               int columnCount, int rowCount) {
        super(left, right, opts, ctx);
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        boolean leftFullFlag = left.isSingleRow();
        firstAllFull = leftFullFlag;
        if (!leftFullFlag) {
            firstAllEmpty = left.isSingleColumn();
            if (firstAllEmpty) {
                secondAllEmpty = false;
                secondAllFull = right.isSingleRow();
                return;
            }
            // The second side is checked for a repeated row before a repeated column, so a second
            // side that is both gets only secondAllFull.
            if (right.isSingleRow()) {
                secondAllFull = true;
                secondAllEmpty = false;
                return;
            }
        } else {
            firstAllEmpty = false;
        }
        secondAllFull = false;
        secondAllEmpty = right.isSingleColumn();
    }

    /**
     * The copy shares the cached value with src. Each side is copied through copy, and the
     * rule is resolved again against the new context.
     */
    public GridCursor(GridCursor src, CellCalc ctx) {
        super(src.first.copy(ctx), src.second.copy(ctx), (DecodeOptions) src.rule.copyFor(ctx), ctx);
        this.cached = src.cached;
        this.columnCount = src.columnCount;
        this.rowCount = src.rowCount;
        this.firstAllFull = src.firstAllFull;
        this.secondAllFull = src.secondAllFull;
        this.firstAllEmpty = src.firstAllEmpty;
        this.secondAllEmpty = src.secondAllEmpty;
    }

    /**
     * Clears the cached result first, because contains returns early without clearing it when the
     * position is unchanged.
     */
    @Override
    public boolean hasRow(int i) {
        this.cachedResult = null;
        // rowCount is the row width here: with rowCount 4, i = 9 seeks row 2, column 1.
        return contains(i / this.rowCount, i % this.rowCount);
    }

    @Override
    public boolean contains(int row, int col) {
        // Already on this cell, so neither side is moved.
        if (row == this.row && col == this.column) {
            return true;
        }
        this.cachedResult = null;
        // Seek the first side: an AllFull side by column, keeping the requested row; an AllEmpty
        // side by row, keeping the requested column; otherwise by both coordinates.
        if (this.firstAllFull) {
            boolean seekIndex = this.first.hasRow(col);
            this.leftSet = seekIndex;
            if (seekIndex) {
                this.row = row;
                this.column = this.first.getCurrentColumn();
            }
        } else if (this.firstAllEmpty) {
            boolean seekIndex2 = this.first.hasRow(row);
            this.leftSet = seekIndex2;
            if (seekIndex2) {
                this.row = this.first.getCurrentRow();
                this.column = col;
            }
        } else {
            boolean seekCell = this.first.contains(row, col);
            this.leftSet = seekCell;
            if (seekCell) {
                this.row = this.first.getCurrentRow();
                this.column = this.first.getCurrentColumn();
            }
        }
        // leftDone starts equal to the first side's match; merging the second side below clears it
        // when the second side's cell is earlier.
        this.leftDone = this.leftSet;
        // For an AllFull second side, a missing column is not final when the first side landed on
        // a later row: the second side is restarted at its first entry and merged on that row.
        if (this.secondAllFull) {
            boolean seekIndex3 = this.second.hasRow(col);
            this.rightSet = seekIndex3;
            if (!seekIndex3) {
                if (this.row > row) {
                    this.second.reset();
                    this.rightSet = this.second.next();
                    row = this.row;
                } else {
                    // The second side has nothing here, so the answer rests on the first side's
                    // match.
                    this.rightDone = false;
                    if (!this.leftDone) {
                        return false;
                    }
                    return true;
                }
            }
            syncFromFirst(row);
        } else if (this.secondAllEmpty) {
            boolean seekIndex4 = this.second.hasRow(row);
            this.rightSet = seekIndex4;
            if (seekIndex4) {
                syncFromSecond(col);
            } else {
                this.rightDone = false;
                if (!this.leftDone) {
                    return false;
                }
                return true;
            }
        } else {
            boolean seekCell2 = this.second.contains(row, col);
            this.rightSet = seekCell2;
            if (seekCell2) {
                syncBoth();
            } else {
                this.rightDone = false;
                if (!this.leftDone) {
                    return false;
                }
                return true;
            }
        }
        // The second side matched, so a cell is held even if the first side missed.
        return true;
    }

    @Override
    public boolean next() {
        if (this.forced) {
            // re-position on whichever side currently holds the position
            this.forced = false;
            // When the first side is current, contains is re-run at the second side's cell,
            // otherwise at the first side's. An AllFull side without a position moves to the next
            // row and restarts from its first entry, and the walk stops at row columnCount.
            if (this.leftDone) {
                if (this.secondAllFull) {
                    if (!this.rightSet) {
                        this.row++;
                        if (this.row >= this.columnCount) {
                            return false;
                        }
                        this.second.reset();
                        if (!this.second.next()) {
                            return false;
                        }
                    }
                    return contains(this.row, this.second.getCurrentColumn());
                } else if (this.secondAllEmpty) {
                    // An AllEmpty side covers its whole row, so column 0 is used.
                    if (!this.rightSet) {
                        return false;
                    }
                    return contains(this.second.getCurrentRow(), 0);
                } else if (!this.rightSet) {
                    return false;
                } else {
                    return contains(this.second.getCurrentRow(), this.second.getCurrentColumn());
                }
            } else if (this.firstAllFull) {
                if (!this.leftSet) {
                    this.row++;
                    if (this.row >= this.columnCount) {
                        return false;
                    }
                    this.first.reset();
                    if (!this.first.next()) {
                        return false;
                    }
                }
                return contains(this.row, this.first.getCurrentColumn());
            } else if (this.firstAllEmpty) {
                if (!this.leftSet) {
                    return false;
                }
                return contains(this.first.getCurrentRow(), 0);
            } else if (!this.leftSet) {
                return false;
            } else {
                return contains(this.first.getCurrentRow(), this.first.getCurrentColumn());
            }
        } else {
            // The candidate cell is column + 1, wrapping to column 0 of the next row at rowCount
            // and ending past the last row. With rowCount 4 and 5 rows, row 1 column 3 becomes row
            // 2 column 0, and row 4 column 3 returns false.
            this.cachedResult = null;
            int nextCol = this.column + 1;
            int nextRow;
            if (nextCol >= this.rowCount) {
                nextRow = this.row + 1;
                if (nextRow >= this.columnCount) {
                    return false;
                }
                nextCol = 0;
                // On a row change an AllFull side restarts from its first entry without being
                // current yet. An AllEmpty side advances only if it was current, and it becomes
                // current only if its row equals the new row.
                if (this.firstAllFull) {
                    this.first.reset();
                    this.leftSet = this.first.next();
                    this.leftDone = false;
                    if (this.secondAllEmpty) {
                        if (this.rightDone) {
                            this.rightSet = this.second.next();
                            this.rightDone = this.rightSet ? this.second.getCurrentRow() == nextRow : false;
                        } else if (this.rightSet) {
                            this.rightDone = this.second.getCurrentRow() == nextRow;
                        }
                    }
                } else if (this.firstAllEmpty) {
                    if (this.leftDone) {
                        this.leftSet = this.first.next();
                        this.leftDone = this.leftSet ? this.first.getCurrentRow() == nextRow : false;
                    } else if (this.leftSet) {
                        this.leftDone = this.first.getCurrentRow() == nextRow;
                    }
                    if (this.secondAllFull) {
                        this.second.reset();
                        this.rightSet = this.second.next();
                        this.rightDone = false;
                    }
                } else if (this.secondAllEmpty) {
                    if (this.rightDone) {
                        this.rightSet = this.second.next();
                        this.rightDone = this.rightSet ? this.second.getCurrentRow() == nextRow : false;
                    } else if (this.rightSet) {
                        this.rightDone = this.second.getCurrentRow() == nextRow;
                    }
                } else if (this.secondAllFull) {
                    this.second.reset();
                    this.rightSet = this.second.next();
                    this.rightDone = false;
                }
            } else {
                nextRow = this.row;
            }
            // Park row and column past the grid; the first-side steps below replace them when the
            // first side supplies a cell.
            this.row = this.columnCount;
            this.column = this.rowCount;
            // A current first side advances. A first side that was ahead (leftSet without
            // leftDone) stays put and becomes current further down.
            if (this.leftDone) {
                if (this.firstAllFull) {
                    if (this.first.next()) {
                        this.leftDone = true;
                        this.row = nextRow;
                        this.column = this.first.getCurrentColumn();
                    } else if (!this.rightSet) {
                        return false;
                    } else {
                        // The AllFull first side ran out on this row while the AllEmpty second
                        // side still waits. The second side's row at column 0 becomes current, and
                        // the restarted first side joins it only if its first entry is column 0.
                        if (this.secondAllEmpty && !this.rightDone) {
                            this.rightDone = true;
                            this.row = this.second.getCurrentRow();
                            this.column = 0;
                            this.first.reset();
                            boolean advance = this.first.next();
                            this.leftSet = advance;
                            boolean z = false;
                            if (advance) {
                                if (this.first.getCurrentColumn() == 0) {
                                    z = true;
                                }
                            }
                            this.leftDone = z;
                            return true;
                        }
                        this.leftSet = false;
                    }
                } else if (this.firstAllEmpty) {
                    // An AllEmpty first side covers every column of its row, so it moves to the
                    // candidate cell without stepping.
                    this.row = nextRow;
                    this.column = nextCol;
                } else if (this.first.next()) {
                    this.leftSet = true;
                    this.leftDone = true;
                    this.row = this.first.getCurrentRow();
                    this.column = this.first.getCurrentColumn();
                } else if (!this.rightSet) {
                    return false;
                } else {
                    this.leftSet = false;
                    this.leftDone = false;
                }
            } else if (this.leftSet) {
                this.leftDone = true;
                if (this.firstAllFull) {
                    this.row = nextRow;
                    this.column = this.first.getCurrentColumn();
                } else if (this.firstAllEmpty) {
                    this.row = this.first.getCurrentRow();
                    this.column = 0;
                } else {
                    this.row = this.first.getCurrentRow();
                    this.column = this.first.getCurrentColumn();
                }
            }
            // Then the second side: a current one advances and is merged, and one that was ahead
            // is merged where it stands. If neither side holds a cell, the walk ends.
            if (this.rightDone) {
                if (this.secondAllFull) {
                    if (!this.second.next()) {
                        // The AllFull second side ran out on this row. If the first side moved to
                        // a later row, the second side restarts and is merged on that row;
                        // otherwise the first side alone holds the position, or the walk ends.
                        if (this.row > nextRow) {
                            this.second.reset();
                            if (!this.second.next()) {
                                if (this.leftSet) {
                                    this.rightSet = false;
                                    this.rightDone = false;
                                    return true;
                                }
                                return false;
                            }
                            nextRow = this.row;
                        } else if (this.leftSet) {
                            this.rightSet = false;
                            this.rightDone = false;
                            return true;
                        } else {
                            return false;
                        }
                    }
                    syncFromFirst(nextRow);
                } else if (this.secondAllEmpty) {
                    // An AllEmpty second side that still covers the candidate row takes the
                    // candidate cell. If the first side also landed on that cell, both stay
                    // current.
                    if (this.leftDone) {
                        if (this.row > nextRow) {
                            this.leftDone = false;
                            this.row = nextRow;
                        } else if (this.column > nextCol) {
                            this.leftDone = false;
                        } else {
                            return true;
                        }
                    } else {
                        this.row = nextRow;
                    }
                    this.column = nextCol;
                } else if (!this.second.next()) {
                    if (this.leftSet) {
                        this.rightSet = false;
                        this.rightDone = false;
                        return true;
                    }
                    return false;
                } else {
                    this.rightSet = true;
                    syncBoth();
                }
            } else if (this.rightSet) {
                if (this.secondAllFull) {
                    syncFromFirst(nextRow);
                } else if (this.secondAllEmpty) {
                    syncFromSecond(0);
                } else {
                    syncBoth();
                }
            } else if (this.leftSet) {
                return true;
            } else {
                return false;
            }
            return true;
        }
    }

    @Override
    public int getCurrentRow() {
        return this.row;
    }

    @Override
    public int getCurrentColumn() {
        return this.column;
    }

    @Override
    public int getCurrentIndex() {
        // Row-major with row width rowCount, the inverse of the split in hasRow: row 2 column 1
        // with rowCount 4 gives 9.
        return (this.row * this.rowCount) + this.column;
    }

    @Override
    public boolean isSingleRow() {
        return this.firstAllFull && this.secondAllFull;
    }

    @Override
    public boolean isSingleColumn() {
        return this.firstAllEmpty && this.secondAllEmpty;
    }

    @Override
    public int getSize() {
        // columnCount rows times rowCount columns, e.g. 5 × 4 = 20 cells.
        return this.columnCount * this.rowCount;
    }

    @Override
    public int getColumnCount() {
        return this.rowCount;
    }

    @Override
    public int getRowCount() {
        return this.columnCount;
    }

    @Override
    public Cursor2 getRow(int index) {
        // If either side is a single column, the row is an IndexedCursor over this whole cursor;
        // otherwise the two sides' rows are paired under the same rule and bounds.
        if (this.first.isSingleColumn() || this.second.isSingleColumn()) {
            return new IndexedCursor(this, this.bounds, index);
        }
        return new ArrayIterator(this.first.getRow(index), this.second.getRow(index), this.rule, this.bounds);
    }

    @Override
    public Cursor2 getColumn(int index) {
        // Mirror of getRow: a single-row side gives a ColumnView over this cursor instead of a
        // pairing of the sides' columns.
        if (this.first.isSingleRow() || this.second.isSingleRow()) {
            return new ColumnView(this, this.bounds, index);
        }
        return new ArrayIterator(this.first.getColumn(index), this.second.getColumn(index), this.rule, this.bounds);
    }

    @Override
    public Cursor2 resolve(CellCalc ctx) {
        // Pairs a copy bound to ctx with a GridCursor4 built from this cursor's cached value, its
        // first and last rows and columns and both counts, inside a FilteredCursor.
        return new FilteredCursor(new GridCursor(this, ctx), new GridCursor4(this, this.cached, getFirstColumn(), getFirstRow(), getLastRow(), getLastColumn(), this.columnCount, this.rowCount), ctx);
    }

    @Override
    public Cursor2 copy(CellCalc ctx) {
        return new GridCursor(this, ctx);
    }

    @Override
    public int getFirstRow() {
        // With an AllEmpty side the result is 0. Otherwise a negative first row is skipped and the
        // smaller one wins: left 5 and right 2 give 2, and left 3 and right -1 give 3.
        if (this.firstAllEmpty || this.secondAllEmpty) {
            return 0;
        }
        int left = this.first.getFirstRow();
        if (left < 0) {
            return this.second.getFirstRow();
        }
        int right = this.second.getFirstRow();
        if (right <= -1 || right >= left) {
            return left;
        }
        return right;
    }

    @Override
    public int getFirstColumn() {
        // Same rule over first columns, with 0 when a side is AllFull.
        if (this.firstAllFull || this.secondAllFull) {
            return 0;
        }
        int left = this.first.getFirstColumn();
        if (left < 0) {
            return this.second.getFirstColumn();
        }
        int right = this.second.getFirstColumn();
        if (right <= -1 || right >= left) {
            return left;
        }
        return right;
    }

    @Override
    public int getLastIndex() {
        // A repeated-row side reaches the last grid row, so the index is that row's start plus the
        // larger last column: 5 rows of width 4 with last column 2 give 4 × 4 + 2 = 18. When
        // paired with an AllEmpty side, the result is 0.
        if (this.firstAllFull) {
            if (this.secondAllEmpty) {
                return 0;
            }
            return ((this.columnCount - 1) * this.rowCount) + Math.max(this.first.getLastColumn(), this.second.getLastColumn());
        } else if (this.secondAllFull) {
            if (this.firstAllEmpty) {
                return 0;
            }
            return ((this.columnCount - 1) * this.rowCount) + Math.max(this.first.getLastColumn(), this.second.getLastColumn());
        } else if (this.firstAllEmpty || this.secondAllEmpty) {
            // With an AllEmpty side the last held row runs to its end: last row 3 with rowCount 4
            // gives 3 × 4 + 3 = 15.
            return (this.rowCount * Math.max(this.first.getLastRow(), this.second.getLastRow())) + (this.rowCount - 1);
        } else {
            return Math.max(this.first.getLastIndex(), this.second.getLastIndex());
        }
    }

    @Override
    public int getLastRow() {
        // A repeated-row side reaches the last grid row, columnCount - 1.
        if (this.firstAllFull || this.secondAllFull) {
            return this.columnCount - 1;
        }
        return Math.max(this.first.getLastRow(), this.second.getLastRow());
    }

    @Override
    public int getLastColumn() {
        // An AllEmpty side covers whole rows, so the last column is rowCount - 1.
        if (this.firstAllEmpty || this.secondAllEmpty) {
            return this.rowCount - 1;
        }
        return Math.max(this.first.getLastColumn(), this.second.getLastColumn());
    }

    @Override
    public boolean isEmpty() {
        // Empty only when both sides are, since the walk visits cells of either side.
        return this.first.isEmpty() && this.second.isEmpty();
    }

    @Override
    public int getFirstIndex() {
        // With an AllFull side this returns the smaller non-negative first row of the two sides,
        // and 0 when the other side is AllEmpty.
        if (this.firstAllFull) {
            if (this.secondAllEmpty) {
                return 0;
            }
            int left = this.first.getFirstRow();
            if (left < 0) {
                return this.second.getFirstRow();
            }
            int right = this.second.getFirstRow();
            if (right <= -1 || right >= left) {
                return left;
            }
            return right;
        } else if (this.secondAllFull) {
            if (this.firstAllEmpty) {
                return 0;
            }
            int left2 = this.first.getFirstRow();
            if (left2 < 0) {
                return this.second.getFirstRow();
            }
            int right2 = this.second.getFirstRow();
            if (right2 <= -1 || right2 >= left2) {
                return left2;
            }
            return right2;
        } else if (this.firstAllEmpty || this.secondAllEmpty) {
            // With an AllEmpty side, the smaller non-negative first column is scaled by rowCount.
            int left3 = this.first.getFirstColumn();
            if (left3 < 0) {
                return this.second.getFirstColumn() * this.rowCount;
            }
            int right3 = this.second.getFirstColumn();
            if (right3 <= -1 || right3 >= left3) {
                return left3 * this.rowCount;
            }
            return right3 * this.rowCount;
        } else {
            // Otherwise the sides' own first indexes are compared, skipping a negative one: 7 and
            // -1 give 7, and 7 and 3 give 3.
            int left4 = this.first.getFirstIndex();
            if (left4 < 0) {
                return this.second.getFirstIndex();
            }
            int right4 = this.second.getFirstIndex();
            if (right4 <= -1 || right4 >= left4) {
                return left4;
            }
            return right4;
        }
    }

    // merges the second cursor's column into the current position for the given row
    public final void syncFromFirst(int row) {
        // Compares the first side's cell with the second side's column on the given row. The
        // earlier cell becomes current, a tie marks both done, and a later second cell leaves
        // rightDone false. For example, at row 2 column 5 with row argument 2 and the second side
        // on column 3, the position becomes column 3 and only the second side is current.
        if (this.leftDone) {
            if (this.row > row) {
                this.leftDone = false;
                this.row = row;
                this.rightDone = true;
                this.column = this.second.getCurrentColumn();
                return;
            } else if (this.second.getCurrentColumn() == this.column) {
                this.rightDone = true;
                return;
            } else {
                if (this.second.getCurrentColumn() >= this.column) {
                    this.rightDone = false;
                    return;
                }
                this.leftDone = false;
                this.rightDone = true;
                this.column = this.second.getCurrentColumn();
                return;
            }
        }
        // There is no current first side, so the second side's cell is taken outright.
        this.rightDone = true;
        this.row = row;
        this.column = this.second.getCurrentColumn();
    }

    // merges the second cursor's row into the current position for the given column
    public final void syncFromSecond(int col) {
        // The second side covers its whole row, so col is the column it offers. For example, at
        // row 4 column 6 with the second side on row 4 and col 2, the position becomes column 2
        // and the first side stops being current. A second side on a later row leaves rightDone
        // false.
        if (this.leftDone) {
            if (this.second.getCurrentRow() == this.row) {
                this.rightDone = true;
                if (this.column > col) {
                    this.leftDone = false;
                } else {
                    return;
                }
            } else if (this.second.getCurrentRow() < this.row) {
                this.leftDone = false;
                this.rightDone = true;
                this.row = this.second.getCurrentRow();
            } else {
                this.rightDone = false;
                return;
            }
        } else {
            this.rightDone = true;
            this.row = this.second.getCurrentRow();
        }
        this.column = col;
    }

    // merges the second cursor's row and column into the current position
    public final void syncBoth() {
        // Row-major comparison of the first side's cell against the second side's: the earlier one
        // becomes the position, and equal cells mark both done. For example, first at row 1 column
        // 4 and second at row 1 column 2 moves the position to column 2 with only the second side
        // current.
        if (this.leftDone) {
            if (this.second.getCurrentRow() == this.row) {
                if (this.second.getCurrentColumn() == this.column) {
                    this.rightDone = true;
                    return;
                } else if (this.second.getCurrentColumn() >= this.column) {
                    this.rightDone = false;
                    return;
                } else {
                    this.rightDone = true;
                    this.leftDone = false;
                    this.column = this.second.getCurrentColumn();
                    return;
                }
            } else if (this.second.getCurrentRow() >= this.row) {
                this.rightDone = false;
                return;
            } else {
                this.leftDone = false;
                this.rightDone = true;
                this.row = this.second.getCurrentRow();
                this.column = this.second.getCurrentColumn();
                return;
            }
        }
        this.rightDone = true;
        this.row = this.second.getCurrentRow();
        this.column = this.second.getCurrentColumn();
    }

    /**
     * With column at rowCount and row at -1, the next call to next rolls over to row 0, column 0.
     */
    @Override
    public void reset() {
        super.reset();
        this.column = this.rowCount;
        this.row = -1;
    }
}
