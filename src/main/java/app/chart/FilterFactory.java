/*
 * Static helpers that reshape Cursor2 grids of cell values so that a calculation can walk them
 * together. combineNodes brings two operand cursors to one shape and stretches the smaller one
 * through chooseLayout, widenRows, widenColumns or createRectWrapper. As a side effect it clears
 * bits of the shared cellCalc.mode whenever sizes or relativity disagree. createScanner and
 * buildRuns build narrower cursors, either over the sub-range a cursor reports for the current
 * cell or over the positions in a line whose cells are identical to a target. buildMatrix and
 * getElementAt read a cursor back out, and getElementAt broadcasts one-row or one-column shapes.
 * findMatch and findMatchFrom run a ValueMatcher across visited cells and treat cells the cursor
 * skips as copies of the base value.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;

public abstract class FilterFactory
{
    /**
     * Stretches a cursor to length cells. SequenceIterator is chosen when the cursor holds fewer
     * than half the target cells (size 3 and length 10: 6 < 10). It is also chosen when the
     * populated index span plus length exceeds twice the size. Otherwise too (LongRowReader is
     * SequenceIterator).
     */
    public static Cursor2 chooseLayout(Cursor2 cursor, int length) {
        int doubled = cursor.getSize() << 1;
        if (doubled < length) {
            return new SequenceIterator(cursor, length);
        }
        int maxIndex = cursor.getLastIndex();
        // maxIndex > 0 skips the span test for cursors whose last index is zero or negative. With
        // size 4, first index 0, last index 9 and length 3, the span of 10 plus 3 is 13, which is
        // above 8, so this branch returns.
        if (maxIndex > 0 && doubled < maxIndex - cursor.getFirstIndex() + 1 + length) {
            return new SequenceIterator(cursor, length);
        }
        return new SequenceIterator(cursor, length);
    }
    
    /**
     * Wraps a cursor for evaluation under cellCalc. When getIndexes or getBounds reports a
     * sub-range, only that part is wrapped in a FilteredCursor. Otherwise the result is a
     * FixedRange of the base value with the cursor's shape: 1×columns, rows×1 or rows×columns.
     */
    public static Cursor2 createScanner(final Cursor2 cursor, final CellCalc cellCalc) {
        // range anchors the relative shifts below: when the cursor is relative, the current cell's
        // offset inside the range moves the window.
        final CellRange2 range = cellCalc.range;
        if (cursor.isSingleRow()) {
            // getIndexes fills bounds with a first and a last linear index, both inclusive, and
            // returns false when no sub-range applies.
            final int[] bounds = new int[2];
            if (cursor.getIndexes(cellCalc, bounds)) {
                // The bounds are inclusive, so bounds 2..5 give 4 cells.
                final int length = bounds[1] - bounds[0] + 1;
                final Value[] cells = new Value[length];
                // With a row-relative cursor, cellCalc.row 7, range.firstRow 5 and bounds[0] 2,
                // the shift is 7 - 5 - 2 = 0; a cursor that is not row-relative gets a shift of
                // -2.
                final int rowShift = cursor.isRowRelative() ? (cellCalc.row - range.firstRow - bounds[0]) : (-bounds[0]);
                final int columnCount = cursor.getColumnCount();
                final short curRow = (short) cellCalc.row;
                final boolean flippedY = cursor.isRowRelative();
                // The UsageCounter gets one slot per cell of the sub-range, and the cells array is
                // handed over still empty, together with the original cursor.
                final UsageCounter usageCounter = new UsageCounter(length);
                // The single-row case passes false where the single-column case passes true, and
                // it passes row relativity as flippedY.
                return new FilteredCursor(cursor, new CellValueIterator(cells, cursor, null, rowShift, columnCount, curRow, false, flippedY, usageCounter), cellCalc);
            }
            // With no sub-range, the whole cursor collapses to its base value over a 1 by
            // columnCount shape, and getCount is passed as FixedRange's start.
            final Value baseValue = cursor.getFirstValue();
            final int start = cursor.getCount();
            final int columnCount = cursor.getColumnCount();
            return new FixedRange(baseValue, start, 1, columnCount);
        }
        else if (cursor.isSingleColumn()) {
            final int[] bounds = new int[2];
            // Mirrors the single-row branch along columns: the shift comes from cellCalc.column
            // and range.firstColumn, and the shape is rowCount by 1 when no sub-range applies.
            if (cursor.getIndexes(cellCalc, bounds)) {
                final int length = bounds[1] - bounds[0] + 1;
                final Value[] cells = new Value[length];
                final int colShift = cursor.isColumnRelative() ? (cellCalc.column - range.firstColumn - bounds[0]) : (-bounds[0]);
                final int rowCount = cursor.getRowCount();
                final int curCol = cellCalc.column;
                final boolean flippedX = cursor.isColumnRelative();
                final UsageCounter usageCounter = new UsageCounter(length);
                return new FilteredCursor(cursor, new CellValueIterator(cells, cursor, null, colShift, rowCount, curCol, true, flippedX, usageCounter), cellCalc);
            }
            final Value baseValue = cursor.getFirstValue();
            final int start = cursor.getCount();
            final int rowCount = cursor.getRowCount();
            return new FixedRange(baseValue, start, rowCount, 1);
        }
        else {
            // getBounds fills four ints. Entries 0 and 2 size the outer rows array and feed
            // colShift; entries 1 and 3 give rowOffset and feed rowShift. For {1, 2, 3, 6} that is
            // 3 outer entries and a rowOffset of 5, and without relativity the shifts are -1 and
            // -2.
            final int[] cellBounds = new int[4];
            if (cursor.getBounds(cellCalc, cellBounds)) {
                // Only the outer array is allocated, so every inner row is still null when the
                // array is handed to GridCursor4.
                final Value[][] rows = new Value[cellBounds[2] - cellBounds[0] + 1][];
                final int rowOffset = cellBounds[3] - cellBounds[1] + 1;
                final int rowCount = cursor.getRowCount();
                final int columnCount = cursor.getColumnCount();
                final int colShift = cursor.isColumnRelative() ? (cellCalc.column - range.firstColumn - cellBounds[0]) : (-cellBounds[0]);
                final int rowShift = cursor.isRowRelative() ? (cellCalc.row - range.firstRow - cellBounds[1]) : (-cellBounds[1]);
                final int curCol = cellCalc.column;
                final short curRow = (short) cellCalc.row;
                final boolean flippedX = cursor.isColumnRelative();
                final boolean flippedY = cursor.isRowRelative();
                return new FilteredCursor(cursor, new GridCursor4(rows, cursor, null, rowOffset, rowCount, columnCount, colShift, rowShift, curCol, curRow, flippedX, flippedY), cellCalc);
            }
            // When getBounds reports no sub-range, the result is a constant rows by columns block
            // of the base value.
            final Value baseValue = cursor.getFirstValue();
            final int start = cursor.getCount();
            final int rowCount = cursor.getRowCount();
            final int columnCount = cursor.getColumnCount();
            return new FixedRange(baseValue, start, rowCount, columnCount);
        }
    }
    
    /**
     * Pairs two operand cursors into one ArrayIterator or GridCursor of a common shape. On a
     * mismatched dimension the smaller side is stretched to the larger one: through chooseLayout
     * for one-line operands, through widenRows or widenColumns for grids, or through
     * createRectWrapper when a grid is smaller in both dimensions. cellCalc.mode is changed in
     * place, so callers see the reduced mode after the call. Several branches copy operands with
     * cellCalc before wrapping them, while others pass them unchanged.
     */
    public static Cursor2 combineNodes(final Cursor2 left, Cursor2 right, final CellCalc cellCalc, final DecodeOptions decodeOptions) {
        // mode carries two bits: the bit worth 1 is checked against column relativity and the bit
        // worth 2 against row relativity. A bit is dropped when the range spans more than one
        // column (or row) and the operands disagree on that relativity. For example, mode 3 on a
        // 4-column, 1-row range where only column relativity differs becomes mode 2.
        if (cellCalc.modeActive) {
            switch (cellCalc.mode) {
                case 1: {
                    if (cellCalc.range.getColumnCount() > 1 && left.isColumnRelative() != right.isColumnRelative()) {
                        cellCalc.mode = 0;
                        break;
                    }
                    break;
                }
                case 2: {
                    if (cellCalc.range.getRowCount() > 1 && left.isRowRelative() != right.isRowRelative()) {
                        cellCalc.mode = 0;
                        break;
                    }
                    break;
                }
                case 3: {
                    if (cellCalc.range.getColumnCount() > 1 && left.isColumnRelative() != right.isColumnRelative()) {
                        if (cellCalc.range.getRowCount() > 1 && left.isRowRelative() != right.isRowRelative()) {
                            cellCalc.mode = 0;
                            break;
                        }
                        cellCalc.mode = 2;
                        break;
                    }
                    else {
                        if (cellCalc.range.getRowCount() > 1 && left.isRowRelative() != right.isRowRelative()) {
                            cellCalc.mode = 1;
                            break;
                        }
                        break;
                    }
                }
            }
        }
        // Shapes are tested in a fixed order: left single row, then right single row, then left
        // single column, then right single column, and finally two full grids.
        if (left.isSingleRow()) {
            final int columns = left.getColumnCount();
            if (right.isSingleRow()) {
                // Equal widths need no stretching, so the two rows are paired element by element
                // and mode stays as it is.
                if (columns == right.getColumnCount()) {
                    return new ArrayIterator(left, right, decodeOptions, cellCalc);
                }
                // 0xFFFFFFFD clears only the bit worth 2, so mode 3 becomes 1 and mode 2 becomes
                // 0.
                cellCalc.mode &= 0xFFFFFFFD;
                // The shorter row is stretched to the longer width; for example, widths of 5 and 3
                // stretch right to 5.
                if (columns > right.getColumnCount()) {
                    return new ArrayIterator(left, chooseLayout(right, columns), decodeOptions, cellCalc);
                }
                return new ArrayIterator(chooseLayout(left, right.getColumnCount()), right, decodeOptions, cellCalc);
            }
            else if (right.isSingleColumn() || columns == right.getColumnCount()) {
                return new GridCursor(left.copy(cellCalc), right.copy(cellCalc), decodeOptions, cellCalc, right.getRowCount(), columns);
            }
            else {
                cellCalc.mode &= 0xFFFFFFFD;
                // A narrower grid on the right goes through widenColumns with left's width as the
                // target, and the grid takes its height from the widened cursor.
                if (columns > right.getColumnCount()) {
                    final Cursor2 widened = widenColumns(right, columns);
                    return new GridCursor(left.copy(cellCalc), widened, decodeOptions, cellCalc, widened.getRowCount(), columns);
                }
                final int columnCount = right.getColumnCount();
                return new GridCursor(chooseLayout(left, columnCount).copy(cellCalc), right, decodeOptions, cellCalc, right.getRowCount(), columnCount);
            }
        }
        else if (right.isSingleRow()) {
            final int rightColumns = right.getColumnCount();
            // This mirrors the row-on-the-left case with the sides swapped: left supplies the row
            // count and right supplies the width.
            if (left.isSingleColumn() || rightColumns == left.getColumnCount()) {
                return new GridCursor(left.copy(cellCalc), right.copy(cellCalc), decodeOptions, cellCalc, left.getRowCount(), rightColumns);
            }
            cellCalc.mode &= 0xFFFFFFFD;
            if (rightColumns > left.getColumnCount()) {
                final Cursor2 widened = widenColumns(left, rightColumns);
                return new GridCursor(widened, right.copy(cellCalc), decodeOptions, cellCalc, widened.getRowCount(), rightColumns);
            }
            final int leftColumns = left.getColumnCount();
            // Here left is passed without a copy, while the stretched right is copied.
            return new GridCursor(left, chooseLayout(right, leftColumns).copy(cellCalc), decodeOptions, cellCalc, left.getRowCount(), leftColumns);
        }
        else if (left.isSingleColumn()) {
            final int rowCount = left.getRowCount();
            if (right.isSingleColumn()) {
                if (rowCount == right.getRowCount()) {
                    return new ArrayIterator(left, right, decodeOptions, cellCalc);
                }
                // 0xFFFFFFFE clears only the bit worth 1, so mode 3 becomes 2 and mode 1 becomes
                // 0.
                cellCalc.mode &= 0xFFFFFFFE;
                if (rowCount > right.getRowCount()) {
                    return new ArrayIterator(left, chooseLayout(right, rowCount), decodeOptions, cellCalc);
                }
                return new ArrayIterator(chooseLayout(left, right.getRowCount()), right, decodeOptions, cellCalc);
            }
            else {
                // A column against a grid of equal height needs no stretching; otherwise the
                // shorter side is stretched to the taller height.
                if (rowCount == right.getRowCount()) {
                    return new GridCursor(left.copy(cellCalc), right, decodeOptions, cellCalc, rowCount, right.getColumnCount());
                }
                cellCalc.mode &= 0xFFFFFFFE;
                if (rowCount > right.getRowCount()) {
                    // widenColumns takes the column's height as its target here, and the grid
                    // takes its width from the widened cursor.
                    final Cursor2 widened = widenColumns(right, rowCount);
                    return new GridCursor(left.copy(cellCalc), widened, decodeOptions, cellCalc, rowCount, widened.getColumnCount());
                }
                final int rightRows = right.getRowCount();
                return new GridCursor(chooseLayout(left, rightRows).copy(cellCalc), right, decodeOptions, cellCalc, rightRows, right.getColumnCount());
            }
        }
        else if (right.isSingleColumn()) {
            // right is copied before its row count is read, so every later use in this branch,
            // including the chooseLayout stretch, works on the copy.
            right = right.copy(cellCalc);
            final int rightRows = right.getRowCount();
            if (rightRows == left.getRowCount()) {
                return new GridCursor(left, right, decodeOptions, cellCalc, rightRows, left.getColumnCount());
            }
            cellCalc.mode &= 0xFFFFFFFE;
            if (rightRows > left.getRowCount()) {
                final Cursor2 widened = widenColumns(left, rightRows);
                return new GridCursor(widened, right, decodeOptions, cellCalc, rightRows, widened.getColumnCount());
            }
            final int leftRows = left.getRowCount();
            return new GridCursor(left, chooseLayout(right, leftRows), decodeOptions, cellCalc, leftRows, left.getColumnCount());
        }
        else {
            final int leftRows = left.getRowCount();
            final int leftColumns = left.getColumnCount();
            // For two grids, equal heights clear bit 2 and widen the narrower grid via widenRows.
            // Equal widths clear bit 1 and stretch the shorter grid via widenColumns. A mismatch
            // in both dimensions sets mode to 0.
            if (leftRows == right.getRowCount()) {
                if (leftColumns == right.getColumnCount()) {
                    return new ArrayIterator(left, right, decodeOptions, cellCalc);
                }
                cellCalc.mode &= 0xFFFFFFFD;
                if (leftColumns > right.getColumnCount()) {
                    return new ArrayIterator(left, widenRows(right, leftColumns), decodeOptions, cellCalc);
                }
                return new ArrayIterator(widenRows(left, right.getColumnCount()), right, decodeOptions, cellCalc);
            }
            else if (leftColumns == right.getColumnCount()) {
                cellCalc.mode &= 0xFFFFFFFE;
                if (leftRows > right.getRowCount()) {
                    return new ArrayIterator(left, widenColumns(right, leftRows), decodeOptions, cellCalc);
                }
                return new ArrayIterator(widenColumns(left, right.getRowCount()), right, decodeOptions, cellCalc);
            }
            else {
                cellCalc.mode = 0;
                if (leftRows > right.getRowCount()) {
                    if (leftColumns > right.getColumnCount()) {
                        return new ArrayIterator(left, createRectWrapper(right, leftRows, leftColumns), decodeOptions, cellCalc);
                    }
                    // Left is taller but not wider here. For example, with left 4×2 and right 3×5,
                    // left is widened by widenRows to 5 and right by widenColumns to 4.
                    return new ArrayIterator(widenRows(left, right.getColumnCount()), widenColumns(right, leftRows), decodeOptions, cellCalc);
                }
                else if (leftColumns > right.getColumnCount()) {
                    // Left is shorter but wider, so each side is stretched along the dimension
                    // where it is smaller.
                    final int rightRows = right.getRowCount();
                    final Cursor2 widened = widenRows(right, leftColumns);
                    return new ArrayIterator(widenColumns(left, rightRows), widened, decodeOptions, cellCalc);
                }
                // This point is reached only when left is smaller in both dimensions, so left
                // alone is stretched to right's full shape.
                return new ArrayIterator(createRectWrapper(left, right.getRowCount(), right.getColumnCount()), right, decodeOptions, cellCalc);
            }
        }
    }
    
    /**
     * Resolves the view's format cursor. A single-cell result whose count is 4, 6 or 7 is locked
     * and resolved again through its only cell, unless getBitSize() and countOf are both 64.
     */
    public static Cursor2 simplifyNode(final Value workbookView, final CellCalc cellCalc) {
        // The lookup passes false, and the second lookup through the single cell passes the same
        // flag.
        final Cursor2 evaluate = workbookView.lookupFormat(cellCalc, false);
        if (evaluate.isSingleValue()) {
            switch (workbookView.getCount()) {
                case 4:
                case 6:
                case 7: {
                    if (workbookView.getBitSize() == 64 && workbookView.countOf(cellCalc) == 64) {
                        return evaluate;
                    }
                    // The first result is locked before its cell at (0, 0) is selected with
                    // cellCalc, and the cursor from that second lookup is what gets returned.
                    evaluate.setLocked(true);
                    return evaluate.getValue(0, 0).select(cellCalc).lookupFormat(cellCalc, false);
                }
            }
        }
        return evaluate;
    }
    
    /**
     * Scans cells[from, to) for entries identical to target, compared by reference, and returns a
     * compact cursor over them. One position gives a SingleRunReader, no position gives a
     * FixedRange of baseValue, long runs give a RangeCursor3, and anything else gives a
     * SparseRangeCursor of indices. An expectedCount of zero or more is taken as the known match
     * count; a negative value means the count is unknown. vertical gives a columnCount by 1 shape
     * instead of 1 by columnCount. offset is subtracted from positions given to SingleRunReader
     * and is passed on to the other cursors.
     */
    public static Cursor2 buildRuns(final Value[] cells, final Value target, final Value baseValue, final int start, final int expectedCount, int from, final int to, final int offset, final int columnCount, final boolean vertical, final int lineIndex, final boolean flipped) {
        final int span = to - from;
        // A one-cell span becomes a single position at from, without scanning.
        if (span == 1) {
            return vertical ? new SingleRunReader(target, baseValue, start, columnCount, 1, from - offset, 0, lineIndex, 0, flipped, false) : new SingleRunReader(target, baseValue, start, 1, columnCount, 0, from - offset, 0, lineIndex, false, flipped);
        }
        // A known count of zero skips the scan and gives the base value over the whole line.
        if (expectedCount == 0) {
            return vertical ? new FixedRange(baseValue, start, columnCount, 1) : new FixedRange(baseValue, start, 1, columnCount);
        }
        // With one expected match, the first identical cell wins; if none is found, control falls
        // through to the general scan.
        if (expectedCount == 1) {
            for (int i = from; i < to; ++i) {
                if (cells[i] == target) {
                    return vertical ? new SingleRunReader(target, baseValue, start, columnCount, 1, i - offset, 0, lineIndex, 0, flipped, false) : new SingleRunReader(target, baseValue, start, 1, columnCount, 0, i - offset, 0, lineIndex, false, flipped);
                }
            }
        }
        // capacity is a quarter of the span, capped by a known expectedCount. A span of 20 with
        // expectedCount 3 gives min(3, 5) = 3. A span under 4 gives 0, so the first match already
        // stops the scan.
        int capacity = span >> 2;
        if (expectedCount >= 0) {
            capacity = Math.min(expectedCount, capacity);
        }
        // runEnds holds the exclusive end index of each run of matching cells
        int[] runStarts = new int[capacity];
        final int[] runEnds = new int[capacity];
        int runCount = 0;
        int matchCount = 0;
        boolean inRun = false;
        // Each run starts with runEnds equal to its start, grows by one for each further match,
        // and grows by one more when it closes. For example, matches at 4, 5 and 6 followed by a
        // miss at 7 leave an end of 7.
        while (from < to) {
            if (cells[from] == target) {
                if (inRun) {
                    ++runEnds[runCount];
                }
                else {
                    // When there is no slot left for a new run, the loop stops with from on this
                    // matching cell and inRun false.
                    if (runCount == capacity) {
                        break;
                    }
                    runStarts[runCount] = from;
                    runEnds[runCount] = from;
                    inRun = true;
                }
                ++matchCount;
                ++from;
            }
            else {
                if (inRun) {
                    ++runEnds[runCount];
                    inRun = false;
                    ++runCount;
                }
                ++from;
            }
        }
        // A run that reaches to is closed here, because no non-matching cell ended it.
        if (inRun) {
            ++runEnds[runCount];
            ++runCount;
        }
        else if (from < to) {
            // too many runs: list every matching index on its own
            final int[] indices = new int[(expectedCount < 0) ? (matchCount + to - from) : expectedCount];
            int filled = 0;
            for (int j = 0; j < runCount; ++j) {
                indices[filled++] = runStarts[j];
                for (int k = runStarts[j] + 1; k < runEnds[j]; ++k) {
                    indices[filled++] = k;
                }
            }
            // The loop breaks only on a matching cell, so from is added without a test.
            indices[filled++] = from;
            for (int l = from + 1; l < to; ++l) {
                if (cells[l] == target) {
                    indices[filled++] = l;
                }
            }
            if (filled < indices.length) {
                final int[] trimmed = new int[filled];
                System.arraycopy(indices, 0, trimmed, 0, filled);
                return new SparseRangeCursor(baseValue, target, start, trimmed, offset, columnCount, vertical, lineIndex, flipped);
            }
            return new SparseRangeCursor(baseValue, target, start, indices, offset, columnCount, vertical, lineIndex, flipped);
        }
        // Runs are kept when they average more than four cells; for example, 2 runs holding 18
        // matches pass because 18 > 8. The run arrays are trimmed when fewer runs than capacity
        // were used.
        if (matchCount > runCount << 2) {
            int[] ends;
            if (runCount < capacity) {
                final int[] starts = new int[runCount];
                System.arraycopy(runStarts, 0, starts, 0, runCount);
                ends = new int[runCount];
                System.arraycopy(runEnds, 0, ends, 0, runCount);
                runStarts = starts;
            }
            else {
                ends = runEnds;
            }
            return new RangeCursor3(baseValue, target, start, runStarts, ends, offset, columnCount, vertical, lineIndex, flipped);
        }
        // When no cell is identical to target, the result is the same base-value block as for a
        // known count of zero.
        if (matchCount == 0) {
            return vertical ? new FixedRange(baseValue, start, columnCount, 1) : new FixedRange(baseValue, start, 1, columnCount);
        }
        if (matchCount == 1) {
            return vertical ? new SingleRunReader(target, baseValue, start, columnCount, 1, runStarts[0] - offset, 0, lineIndex, 0, flipped, false) : new SingleRunReader(target, baseValue, start, 1, columnCount, 0, runStarts[0] - offset, 0, lineIndex, false, flipped);
        }
        // Short runs are flattened to indices; for example, runs [2, 4) and [7, 8) give 2, 3, 7.
        final int[] indices = new int[matchCount];
        int filled = 0;
        for (int run = 0; run < runCount; ++run) {
            indices[filled++] = runStarts[run];
            for (int k = runStarts[run] + 1; k < runEnds[run]; ++k) {
                indices[filled++] = k;
            }
        }
        return new SparseRangeCursor(baseValue, target, start, indices, offset, columnCount, vertical, lineIndex, flipped);
    }
    
    /**
     * Fills every slot with the base value first, so positions the cursor never visits keep it. It
     * then rewinds the cursor and writes each visited cell at its current row and column. When the
     * call returns, the cursor has already reported that next is false.
     */
    public static Value buildMatrix(final Cursor2 cursor) {
        final int rowCount = cursor.getRowCount();
        final Value[][] value = new Value[rowCount][];
        final Value baseValue = cursor.getFirstValue();
        final int columnCount = cursor.getColumnCount();
        for (int i = 0; i < rowCount; ++i) {
            ArrayFill.fill(value[i] = new Value[columnCount], 0, columnCount, baseValue);
        }
        cursor.rewind();
        while (cursor.next()) {
            value[cursor.getCurrentRow()][cursor.getCurrentColumn()] = cursor.getCurrent();
        }
        return new ArrayConstant(value);
    }
    
    /**
     * Broadcasts a dimension of size 1: an index past the end is allowed only when that dimension
     * has one entry, and entry 0 is read there. A 1×3 cursor at (5, 2) returns getValue(0, 2),
     * while a 2×3 cursor at (2, 0) returns ErrorValue.ERROR.
     */
    public static Value getElementAt(final Cursor2 cursor, final int row, final int col) {
        if (row >= cursor.getRowCount()) {
            if (cursor.getRowCount() == 1) {
                if (col >= cursor.getColumnCount()) {
                    if (cursor.getColumnCount() == 1) {
                        return cursor.getValue(0, 0);
                    }
                    return ErrorValue.ERROR;
                }
                else {
                    return cursor.getValue(0, col);
                }
            }
            else {
                return ErrorValue.ERROR;
            }
        }
        else if (col >= cursor.getColumnCount()) {
            if (cursor.getColumnCount() == 1) {
                return cursor.getValue(row, 0);
            }
            return ErrorValue.ERROR;
        }
        else {
            return cursor.getValue(row, col);
        }
    }
    
    /**
     * Tries cheap paths before the full scan. A single value is matched once. A sparse cursor with
     * a negative first column is matched as a count of base values. When the matcher treats the
     * base or common value as terminal, only visited cells are matched. Anything else goes to
     * findMatchFrom with gap counting on.
     */
    public static Value findMatch(final Cursor2 cursor, final ValueMatcher valueMatcher, final CellCalc cellCalc, final boolean matchOption, final boolean rewind) {
        if (cursor.isSingleValue()) {
            return valueMatcher.match(cursor.getValue(0, 0), cellCalc, matchOption);
        }
        if (cursor.isSparse()) {
            final int offset = cursor.getFirstColumn();
            if (offset >= 0) {
                // Here the visited cells do not cover the full shape, so some positions hold the
                // base value, and when that value is terminal they can be skipped. If the sparse
                // cursor spans the whole shape, or the base value is not terminal, control falls
                // through to the common-value test.
                if (offset > 0 || cursor.getFirstRow() > 0 || cursor.getLastRow() < cursor.getRowCount() - 1 || cursor.getLastColumn() < cursor.getColumnCount() - 1) {
                    if (valueMatcher.isTerminal(cursor.getFirstValue(), matchOption)) {
                        if (rewind) {
                            cursor.rewind();
                        }
                        while (cursor.next()) {
                            final Value match = valueMatcher.match(cursor.getCurrent(), cellCalc, matchOption);
                            if (match == null) {
                                continue;
                            }
                            // A non-null result is accepted when its count is 0 or when it is a
                            // true BoolResult; any other result with a non-zero count must be a
                            // BoolResult for the cast to hold. The method returns null when no
                            // cell is accepted.
                            if (match.getCount() != 0 && !((BoolResult)match).isTrue()) {
                                continue;
                            }
                            return match;
                        }
                        return null;
                    }
                }
            }
            else {
                // A negative offset means the whole cursor is judged as getSize() copies of the base
                // value.
                return valueMatcher.matchCount(cursor.getFirstValue(), cellCalc, matchOption, cursor.getSize());
            }
        }
        // getLastValue may be null. This path is taken only when that value is present, its flag
        // check is false and its expanded form is terminal for the matcher.
        final Value commonValue = cursor.getLastValue();
        if (commonValue != null && !commonValue.checkFlag(cellCalc, false) && valueMatcher.isTerminal(commonValue.expand(cellCalc), matchOption)) {
            if (rewind) {
                cursor.rewind();
            }
            while (cursor.next()) {
                final Value match = valueMatcher.match(cursor.getCurrent(), cellCalc, matchOption);
                if (match == null) {
                    continue;
                }
                if (match.getCount() != 0 && !((BoolResult)match).isTrue()) {
                    continue;
                }
                return match;
            }
            return null;
        }
        return findMatchFrom(cursor, valueMatcher, cellCalc, matchOption, rewind, true);
    }
    
    /**
     * Matches visited cells in cursor order while countGaps tracks the next expected position.
     * Cells the cursor skips are matched through one matchCount call on that many base values.
     * With rewind false, gap tracking resumes after the cursor's current cell, so the cursor must
     * already be positioned. The method returns the first accepted result, a trailing-gap result,
     * or null.
     */
    public static Value findMatchFrom(final Cursor2 cursor, final ValueMatcher valueMatcher, final CellCalc cellCalc, final boolean matchOption, final boolean rewind, boolean countGaps) {
        if (!cursor.isSingleRow() && !cursor.isSingleColumn()) {
            int row = 0;
            int nextCol = 0;
            final int columnCount = cursor.getColumnCount();
            if (rewind) {
                cursor.rewind();
            }
            else if (countGaps) {
                // When resuming after (r, c), the next expected position is (r, c + 1), which
                // wraps to (r + 1, 0) past the last column.
                nextCol = cursor.getCurrentColumn() + 1;
                if (nextCol == columnCount) {
                    nextCol = 0;
                    row = cursor.getCurrentRow() + 1;
                }
                else {
                    row = cursor.getCurrentRow();
                }
            }
            while (cursor.next()) {
                if (countGaps) {
                    final int cellRow = cursor.getCurrentRow();
                    final int cellCol = cursor.getCurrentColumn();
                    if (cellRow == row && cellCol == nextCol) {
                        ++nextCol;
                        if (nextCol == columnCount) {
                            ++row;
                            nextCol = 0;
                        }
                    }
                    else {
                        // cells skipped by the cursor hold the base value
                        final Value matchCount = valueMatcher.matchCount(cursor.getFirstValue(), cellCalc, matchOption, (cellRow - row) * columnCount + (cellCol - nextCol));
                        // The gap is (cellRow - row) * columnCount + (cellCol - nextCol); with 4
                        // columns, expected position (1, 2) and the cursor at (2, 1), it is 4 - 1
                        // = 3 cells. An accepted result returns at once, and a rejected one turns
                        // gap counting off for the rest of the scan. A null result moves the
                        // expected position past the current cell.
                        if (matchCount != null) {
                            if (matchCount.getCount() == 0 || ((BoolResult)matchCount).isTrue()) {
                                return matchCount;
                            }
                            countGaps = false;
                        }
                        else if (cellCol + 1 == columnCount) {
                            row = cellRow + 1;
                            nextCol = 0;
                        }
                        else {
                            row = cellRow;
                            nextCol = cellCol + 1;
                        }
                    }
                }
                final Value match = valueMatcher.match(cursor.getCurrent(), cellCalc, matchOption);
                if (match == null) {
                    continue;
                }
                if (match.getCount() != 0 && !((BoolResult)match).isTrue()) {
                    continue;
                }
                return match;
            }
            // These are the cells after the last visited one. With 3 rows, 4 columns and expected
            // position (2, 1), the count is (3 - 2) * 4 - 1 = 3. row equal to rowCount means no
            // cells remain.
            if (countGaps) {
                final int rowCount = cursor.getRowCount();
                if (row != rowCount) {
                    return valueMatcher.matchCount(cursor.getFirstValue(), cellCalc, matchOption, (rowCount - row) * columnCount - nextCol);
                }
            }
        }
        else {
            // One-line cursors track a single linear index, and the gap before a visited cell is
            // linearIndex - nextIndex; for example, 7 - 4 = 3 skipped cells.
            int nextIndex = 0;
            if (rewind) {
                cursor.rewind();
            }
            else if (countGaps) {
                nextIndex = cursor.getCurrentIndex() + 1;
            }
            while (cursor.next()) {
                if (countGaps) {
                    final int linearIndex = cursor.getCurrentIndex();
                    if (linearIndex > nextIndex) {
                        final Value matchCount = valueMatcher.matchCount(cursor.getFirstValue(), cellCalc, matchOption, linearIndex - nextIndex);
                        if (matchCount == null) {
                            // A null result moves the expected index past this cell, while a
                            // rejected result stops gap counting.
                            nextIndex = linearIndex + 1;
                        }
                        else {
                            if (matchCount.getCount() == 0 || ((BoolResult)matchCount).isTrue()) {
                                return matchCount;
                            }
                            countGaps = false;
                        }
                    }
                    else {
                        // The cell is at or before the expected index, and the expected index
                        // moves on by one.
                        ++nextIndex;
                    }
                }
                final Value match = valueMatcher.match(cursor.getCurrent(), cellCalc, matchOption);
                if (match == null) {
                    continue;
                }
                if (match.getCount() != 0 && !((BoolResult)match).isTrue()) {
                    continue;
                }
                return match;
            }
            // The trailing gap is getSize() minus the next expected index.
            if (countGaps) {
                final int size = cursor.getSize();
                if (nextIndex < size) {
                    return valueMatcher.matchCount(cursor.getFirstValue(), cellCalc, matchOption, size - nextIndex);
                }
            }
        }
        return null;
    }
    
    /**
     * Widens to target columns. LeftWidenRaster is chosen when the cursor has fewer than half as
     * many columns as target (3 columns to 7: 6 < 7). It is also chosen when rowCount*(2*columns -
     * target) is below the populated index span. Otherwise too (LeftWidenRaster is RowIterator).
     */
    public static Cursor2 widenRows(final Cursor2 cursor, final int target) {
        // This is the same test as chooseLayout, applied to columns. With 4 rows, 3 columns and
        // target 5, doubled is 6, so the second test compares 4 * (6 - 5) = 4 with the populated
        // span.
        final int doubled = cursor.getColumnCount() << 1;
        if (doubled < target) {
            return new RowIterator(cursor, target);
        }
        final int maxIndex = cursor.getLastIndex();
        if (maxIndex > 0 && cursor.getRowCount() * (doubled - target) < maxIndex - cursor.getFirstIndex() + 1) {
            return new RowIterator(cursor, target);
        }
        return new RowIterator(cursor, target);
    }
    
    /**
     * The same test along rows (TopWidenRaster is RangeIterator).
     */
    public static Cursor2 widenColumns(final Cursor2 cursor, final int target) {
        // With 2 rows and target 3, doubled is 4, so the second test compares columnCount * 1 with
        // the populated span.
        final int doubled = cursor.getRowCount() << 1;
        if (doubled < target) {
            return new RangeIterator(cursor, target);
        }
        final int maxIndex = cursor.getLastIndex();
        if (maxIndex > 0 && cursor.getColumnCount() * (doubled - target) < maxIndex - cursor.getFirstIndex() + 1) {
            return new RangeIterator(cursor, target);
        }
        return new RangeIterator(cursor, target);
    }
    
    /**
     * Stretches to rows×cols. Under half the area picks RectReaderA (size 5 for 3×4: 10 < 12). So
     * does a span large enough that twice the size minus the span falls below the area. Otherwise
     * too (RectReaderA is RectReaderB).
     */
    public static Cursor2 createRectWrapper(final Cursor2 cursor, final int rows, final int cols) {
        // doubled is twice the size and area is the target cell count. The second test subtracts
        // the populated span; for example, size 8, a span of 10 and area 12 give 16 - 10 = 6 < 12.
        final int doubled = cursor.getSize() << 1;
        final int area = rows * cols;
        if (doubled < area) {
            return new RectReaderB(cursor, rows, cols);
        }
        final int maxIndex = cursor.getLastIndex();
        if (maxIndex > 0 && doubled - (maxIndex - cursor.getFirstIndex() + 1) < area) {
            return new RectReaderB(cursor, rows, cols);
        }
        return new RectReaderB(cursor, rows, cols);
    }
}
