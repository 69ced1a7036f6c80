/*
 * Walks a rectangular cell area, which may span several sheets, as a two-dimensional cursor. The
 * cursor's "rows" are the area's columns, one per column on each sheet, and its "columns" are the
 * area's rows. The constructor puts the corners in order and calls reset(). next() then steps down
 * each column, across the columns and across the sheets, and getCurrent() wraps the position in a
 * single-cell reference. getRow and getColumn return one column or one row as a new iterator. When
 * the area spans several sheets, reset() and next() rewrite the sheet reference object in place,
 * so the current cell always names one sheet.
 */
package app.chart;

public class AreaIterator extends BaseSparseCursor {
    /**
     * The bounds are kept in order, min ≤ max, whichever way the descriptor gave its corners.
     */
    public int minCol;
    public int maxCol;
    public int minRow;
    public int maxRow;
    public int firstSheet;
    public int lastSheet;
    /**
     * The number of area columns per sheet, maxCol - minCol + 1. The cursor's row index folds the
     * sheet in as column offset + colCount × sheet offset.
     */
    public int colCount;
    /**
     * Null when the area names no sheet. For a multi-sheet area this is a separate single-sheet
     * reference that reset() and next() retarget.
     */
    public CellRef sheetRef;
    /**
     * The current position. After reset(), curRow sits one above minRow, so the first next() lands
     * on the top cell.
     */
    public int curSheet;
    public int curCol;
    public int curRow;

    /**
     * Copies every field, but sheetRef is the same object. reset() or next() on the copy therefore
     * also changes the sheet that the original's sheetRef names.
     */
    public AreaIterator(AreaIterator other) {
        this.minCol = other.minCol;
        this.maxCol = other.maxCol;
        this.minRow = other.minRow;
        this.maxRow = other.maxRow;
        this.firstSheet = other.firstSheet;
        this.lastSheet = other.lastSheet;
        this.colCount = other.colCount;
        this.sheetRef = other.sheetRef;
        this.curSheet = other.curSheet;
        this.curCol = other.curCol;
        this.curRow = other.curRow;
    }

    public AreaIterator(RangeDescriptor descriptor) {
        this.sheetRef = descriptor.getSheetRef();
        if (this.sheetRef != null) {
            // Sheet indices are read as unsigned 16-bit values.
            this.firstSheet = this.sheetRef.firstSheet & 65535;
            this.lastSheet = this.sheetRef.lastSheet & 65535;
            // A multi-sheet reference is replaced by one narrowed to firstSheet, because single
            // cells built from it must name exactly one sheet.
            if (this.lastSheet > this.firstSheet) {
                this.sheetRef = new CellRef(this.sheetRef.bookIndex & 65535, this.firstSheet & 65535, this.firstSheet & 65535);
            }
        } else {
            // With no sheet, both ends are -1, so the sheet loop in next() and the sheet count in
            // getRowCount still run once.
            this.firstSheet = -1;
            this.lastSheet = -1;
        }
        int startCol = descriptor.getStartColumn();
        int endCol = descriptor.getEndColumn();
        if (startCol > endCol) {
            this.minCol = endCol;
            this.maxCol = startCol;
        } else {
            this.minCol = startCol;
            this.maxCol = endCol;
        }
        int startRow = descriptor.getStartRow();
        int endRow = descriptor.getEndRow();
        if (startRow > endRow) {
            this.minRow = endRow;
            this.maxRow = startRow;
        } else {
            this.minRow = startRow;
            this.maxRow = endRow;
        }
        // For columns 2..5 this is 4.
        this.colCount = (this.maxCol - this.minCol) + 1;
        reset();
    }

    /**
     * A single-column, single-sheet area repeats its one column for any x, and a single-row area
     * repeats its one row for any y. On a multi-sheet area, an x past the last column wraps into
     * later sheets: with colCount 3 and x 7, the sheet is firstSheet + 2 and the column is minCol
     * + 1.
     */
    @Override
    public Value getValue(int xIndex, int yIndex) {
        int sheetInc;
        if (this.colCount == 1 && this.lastSheet == this.firstSheet) {
            xIndex = 0;
        }
        if (this.minRow == this.maxRow) {
            yIndex = 0;
        }
        CellRef sheetRef2 = this.sheetRef;
        if (this.firstSheet < this.lastSheet) {
            if (xIndex >= this.colCount) {
                sheetInc = xIndex / this.colCount;
                xIndex %= this.colCount;
            } else {
                sheetInc = 0;
            }
            sheetRef2 = new CellRef(this.sheetRef.bookIndex & 65535, (this.firstSheet + sheetInc) & 65535, (this.firstSheet + sheetInc) & 65535);
        }
        return new RangeValue(64, sheetRef2 == null ? RangeDescriptor.ofCell(this.minCol + xIndex, this.minRow + yIndex) : RangeDescriptor.ofSheetCell(sheetRef2, this.minCol + xIndex, this.minRow + yIndex));
    }

    /**
     * Splits a flat index into a column part (index / rows per column) and a row offset (index %
     * rows per column), then checks that position through contains. This also moves the current
     * position there.
     */
    @Override
    public boolean hasRow(int index) {
        int qtCols = getColumnCount();
        return contains(index / qtCols, index % qtCols);
    }

    @Override
    public int getCount() {
        return 8;
    }

    @Override
    public Cursor2 getRow(int qt) {
        CellRef ref;
        // A single-column area is its own slice. Otherwise qt selects one column, wrapping into
        // later sheets as in getValue.
        if (this.minCol == this.maxCol) {
            return this;
        }
        // With colCount 3 and firstSheet 0, qt 4 gives column minCol + 1 on sheet 1. On a single
        // sheet, qt is used unchanged as the column offset.
        int index = qt;
        if (this.firstSheet < this.lastSheet) {
            index = qt % this.colCount;
            ref = new CellRef(this.sheetRef.bookIndex & 65535, (this.firstSheet + (qt / this.colCount)) & 65535, (this.firstSheet + (qt / this.colCount)) & 65535);
        } else {
            ref = this.sheetRef;
        }
        return new AreaIterator(ref == null ? RangeDescriptor.ofArea(this.minCol + index, this.minRow, this.minCol + index, this.maxRow) : RangeDescriptor.ofSheetArea(ref, this.minCol + index, this.minRow, index + this.minCol, this.maxRow));
    }

    /**
     * The calc argument is not used. The copy starts at this iterator's current position.
     */
    @Override
    public Cursor2 copy(CellCalc calc) {
        return new AreaIterator(this);
    }

    /**
     * Sets the current position from a column index (sheet and column) and a row offset. A row
     * offset past maxRow moves once to the top of the next column, or to the top of the next
     * sheet's first column. The method returns false only when that move passes lastSheet. With
     * rows 0..4, a row offset of 5 moves to row 0 of the next column.
     */
    @Override
    public boolean contains(int row, int column) {
        this.curSheet = this.firstSheet + (row / this.colCount);
        this.curCol = this.minCol + (row % this.colCount);
        this.curRow = this.minRow + column;
        if (this.curRow > this.maxRow) {
            this.curCol++;
            if (this.curCol > this.maxCol) {
                this.curSheet++;
                if (this.curSheet > this.lastSheet) {
                    return false;
                }
                this.curCol = this.minCol;
            }
            this.curRow = this.minRow;
        }
        return true;
    }

    @Override
    public int getRowCount() {
        // Columns per sheet times the number of sheets. With no sheet, the sheet term is 1.
        return this.colCount * (this.lastSheet - this.firstSheet + 1);
    }

    /**
     * Returns area row minRow + qt across all columns, keeping the full sheet span. A single-row
     * area returns itself.
     */
    @Override
    public Cursor2 getColumn(int qt) {
        CellRef ref;
        if (this.minRow == this.maxRow) {
            return this;
        }
        if (this.firstSheet < this.lastSheet) {
            ref = new CellRef(this.sheetRef.bookIndex & 65535, this.firstSheet & 65535, this.lastSheet & 65535);
        } else {
            ref = this.sheetRef;
        }
        return new AreaIterator(ref == null ? RangeDescriptor.ofArea(this.minCol, this.minRow + qt, this.maxCol, this.minRow + qt) : RangeDescriptor.ofSheetArea(ref, this.minCol, this.minRow + qt, this.maxCol, this.minRow + qt));
    }

    @Override
    public int getColumnCount() {
        return (this.maxRow - this.minRow) + 1;
    }

    /**
     * For a multi-sheet area, sheetRef is pointed back at firstSheet, so getCurrent() after the
     * first next() names the right sheet.
     */
    @Override
    public void reset() {
        this.curSheet = this.firstSheet;
        this.curCol = this.minCol;
        this.curRow = this.minRow - 1;
        if (this.firstSheet < this.lastSheet) {
            this.sheetRef.lastSheet = this.firstSheet;
            this.sheetRef.firstSheet = this.firstSheet;
        }
    }

    /**
     * For columns 0..1 and rows 0..1 on one sheet, the order is (0,0), (0,1), (1,0), (1,1), then
     * false. Moving to a new sheet lands directly on its top-left cell and retargets sheetRef.
     */
    @Override
    public boolean next() {
        if (this.curSheet <= this.lastSheet) {
            if (this.curCol <= this.maxCol) {
                if (this.curRow < this.maxRow) {
                    this.curRow++;
                    return true;
                }
                this.curCol++;
                if (this.curCol <= this.maxCol) {
                    this.curRow = this.minRow;
                    return true;
                }
            }
            this.curSheet++;
            if (this.curSheet <= this.lastSheet) {
                if (this.firstSheet < this.lastSheet) {
                    this.sheetRef.lastSheet = this.curSheet;
                    this.sheetRef.firstSheet = this.curSheet;
                }
                this.curCol = this.minCol;
                this.curRow = this.minRow;
                return true;
            }
        }
        return false;
    }

    @Override
    public Value getCurrent() {
        return new RangeValue(64, this.sheetRef == null ? RangeDescriptor.ofCell(this.curCol, this.curRow) : RangeDescriptor.ofSheetCell(this.sheetRef, this.curCol, this.curRow));
    }

    /**
     * The column offset plus colCount for each sheet passed. For example, column offset 1 on the
     * second sheet with colCount 2 gives 3.
     */
    @Override
    public int getCurrentRow() {
        return (this.curCol - this.minCol) + (this.colCount * (this.curSheet - this.firstSheet));
    }

    @Override
    public int getCurrentColumn() {
        return this.curRow - this.minRow;
    }

    @Override
    public boolean isSingleValue() {
        return this.minCol == this.maxCol && this.minRow == this.maxRow && this.lastSheet == this.firstSheet;
    }

    /**
     * The flat position in column-major order: cursor row × rows per column + row offset. With
     * colCount 2, three rows, the second sheet, column offset 1 and row offset 2, it is (1 + 2) ×
     * 3 + 2 = 11.
     */
    @Override
    public int getCurrentIndex() {
        return ((((this.curCol - this.minCol) + (this.colCount * (this.curSheet - this.firstSheet))) * ((this.maxRow - this.minRow) + 1)) + this.curRow) - this.minRow;
    }

    /**
     * True for one column on one sheet, which is a single cursor row in this transposed layout.
     */
    @Override
    public boolean isSingleRow() {
        return this.colCount < 2 && this.lastSheet == this.firstSheet;
    }

    @Override
    public boolean isSingleColumn() {
        return this.minRow == this.maxRow;
    }

    @Override
    public int getFirstRow() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getLastRow() {
        return getRowCount() - 1;
    }

    @Override
    public int getLastColumn() {
        return getColumnCount() - 1;
    }

    @Override
    public int getFirstColumn() {
        return 0;
    }
}
