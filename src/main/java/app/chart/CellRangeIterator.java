/*
 * Walks the occupied cells of a fixed rectangle of sheet rows and columns. Positions are reported
 * relative to the rectangle's top-left corner, and flat indexes run in row-major order over its
 * full width. A row cursor from the sheet cache feeds a cell cursor for each row, and each
 * accepted node is loaded into the shared scratch record that becomes the current model.
 * computeBounds finds the occupied bounding box lazily on first request. Once known, that box
 * narrows the row and cell cursors and lets getValue answer outside it without a lookup. Iteration
 * needs reset or contains to run before next.
 */
package app.chart;

public class CellRangeIterator extends BaseStyle
{

    public CacheAccess sheet;
    public int startRow;
    public int startCol;
    public int endRow;
    public int endCol;
    public boolean boundsComputed;
    /**
     * These four are relative to startRow and startCol once computeBounds has run. While bounds
     * are known, -1 in all four means the range has no occupied cell; contains and reset also
     * leave them at -1 when they find no sheet rows.
     */
    public int minRow = -1;
    public int maxRow = -1;
    public int minCol = -1;
    public int maxCol = -1;

    public RowCursor rowIterator;
    public CellRow currentRow;
    public IntCursor cellIterator;
    /**
     * Scratch record passed to every findCell and replaceNode call, so each lookup or load reuses
     * it.
     */
    public CellRecord cell = new CellRecord();

    public CellRangeIterator(CellCalc ctx, CalcContext calcCtx, int startRow, int startCol, int endRow, int endCol)
    {
        super(ctx, calcCtx.getWorkbook());
        this.boundsComputed = false;
        this.sheet = calcCtx.getRowStore().cache;
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    @Override
    public int getLastIndex()
    {
        if (!this.boundsComputed)
        {
            this.computeBounds();
        }
        // Flat row-major index over the full width. For example, columns 2..5 give width 4, and
        // maxRow 3 with maxCol 1 gives 3*4+1 = 13. For an empty range both values are -1.
        return this.maxRow * (this.endCol - this.startCol + 1) + this.maxCol;
    }

    @Override
    public Value getValue(int rowIndex, int colIndex)
    {
        // Outside the occupied box nothing is stored, so the sheet lookup is skipped. Before
        // bounds are known, every position is looked up.
        if (this.boundsComputed && (rowIndex < this.minRow || rowIndex > this.maxRow || colIndex < this.minCol || colIndex > this.maxCol))
        {
            return EmptyValue.INSTANCE;
        }
        this.cell.column = (short) (this.startCol + colIndex);
        // Row and column are turned back into absolute sheet positions for the lookup.
        CellRecord found = this.sheet.findCell(this.startRow + rowIndex, this.cell, 4);
        return found != null ? this.createResult(found) : EmptyValue.INSTANCE;
    }

    @Override
    public boolean hasRow(int index)
    {
        // Splits a flat index into row and column: width 4 and index 9 give row 2, column 1. The
        // answer is whatever contains finds from that position.
        int w = this.getColumnCount();
        int colInRow = index % w;
        return this.contains(index / w, colInRow);
    }

    @Override
    public Cursor2 getRow(int rowIndex)
    {
        CellRow row = this.sheet.getRow(rowIndex + this.startRow);
        if (row == null)
        {
            // A missing sheet row still yields a one-row cursor of the full width, so callers
            // never get null here.
            return new FixedRange(null, 8, 1, this.getColumnCount());
        }
        return new FilteredRowIterator(this.context, this.owner, row, this.startCol, this.endCol);
    }

    @Override
    public Cursor2 copy(CellCalc ctx)
    {
        // The copy gets the same range but fresh, unpositioned cursors. Bounds already known are
        // carried over so the copy need not rescan.
        CellRangeIterator copy = new CellRangeIterator(this.context, this.owner.getCalcContext(), this.startRow, this.startCol, this.endRow, this.endCol);
        copy.copyFrom(this);
        if (this.boundsComputed)
        {
            copy.boundsComputed = true;
            copy.minRow = this.minRow;
            copy.minCol = this.minCol;
            copy.maxRow = this.maxRow;
            copy.maxCol = this.maxCol;
        }
        return copy;
    }

    /**
     * Positions the cursors at (rowIndex, colIndex), then advances to the next cell that loadCell
     * accepts, spilling into later rows if needed. Returns whether such a cell was found; on true,
     * the model holds it.
     */
    @Override
    public boolean contains(int rowIndex, int colIndex)
    {
        if (this.boundsComputed)
        {
            // With bounds known, the position is first clamped into the occupied box. Past maxRow
            // fails, before minRow jumps to (minRow, minCol), and past maxCol wraps to minCol of
            // the next row, failing if that row is past maxRow.
            if (rowIndex > this.maxRow)
            {
                return false;
            }
            if (rowIndex < this.minRow)
            {
                rowIndex = this.minRow;
                colIndex = this.minCol;
            }
            else if (colIndex > this.maxCol)
            {
                ++rowIndex;
                if (rowIndex > this.maxRow)
                {
                    return false;
                }
                colIndex = this.minCol;
            }
            if (this.rowIterator == null)
            {
                this.rowIterator = this.sheet.getRows(this.startRow + this.minRow, this.startRow + this.maxRow, false);
            }
        }
        else if (this.rowIterator == null)
        {
            this.rowIterator = this.sheet.getRows(this.startRow, this.endRow, false);
            // No sheet rows in the range: the bounds are marked known and left at -1, so later
            // calls treat the range as empty.
            if (this.rowIterator == null)
            {
                this.boundsComputed = true;
                return false;
            }
        }

        // A row's getSize() serves as its absolute row number here. A different row means both
        // cursors must be moved to the target.
        if (this.currentRow == null || this.currentRow.getSize() != this.startRow + rowIndex)
        {

            this.rowIterator.seek(rowIndex + this.startRow);
            if (!this.rowIterator.hasNext())
            {
                return false;
            }
            this.currentRow = this.rowIterator.next();
            // Cells start at the target column. The end column is narrowed to maxCol once bounds
            // are known.
            this.cellIterator = this.currentRow.getCells(colIndex + this.startCol, this.boundsComputed ? this.maxCol + this.startCol : this.endCol, false);
        }
        else if (this.cellIterator != null)
        {
            // On the target row already: the cell cursor skips to the target column.
            this.cellIterator.skipTo(colIndex + this.startCol);
        }

        if (this.cellIterator != null && this.advanceCell())
        {
            return true;
        }

        // The target row held no acceptable cell, so later rows are scanned through loadRowCells
        // from their first column in the span.
        while (this.rowIterator.hasNext())
        {
            this.loadRowCells();
            if (this.cellIterator != null && this.advanceCell())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getRowCount()
    {
        // Bounds are inclusive, so rows 4..6 count 3. This method, getColumnCount and getSize
        // describe the whole rectangle, not just its occupied part.
        return this.endRow - this.startRow + 1;
    }

    @Override
    public Cursor2 getColumn(int colIndex)
    {
        // A single-column view over the same rows; it computes its own bounds when asked.
        return new CellRangeIterator(this.context, this.owner.getCalcContext(), this.startRow, this.startCol + colIndex, this.endRow, this.startCol + colIndex);
    }

    @Override
    public int getColumnCount()
    {
        return this.endCol - this.startCol + 1;
    }

    @Override
    public int getSize()
    {
        return this.getRowCount() * this.getColumnCount();
    }

    /**
     * Rewinds to just before the first occupied cell, so the following next returns that cell. An
     * existing row cursor is reused; otherwise one is opened over the occupied rows when bounds
     * are known, or over the whole range when they are not.
     */
    @Override
    public void reset()
    {
        if (this.rowIterator != null)
        {
            this.rowIterator.reset();
        }
        else if (this.boundsComputed)
        {
            // maxRow -1 means computed bounds found no occupied cell, so no cursor is opened.
            if (this.maxRow < 0)
            {
                return;
            }

            this.rowIterator = this.sheet.getRows(this.startRow + this.minRow, this.startRow + this.maxRow, false);
        }
        else
        {
            this.rowIterator = this.sheet.getRows(this.startRow, this.endRow, false);
            if (this.rowIterator == null)
            {
                this.boundsComputed = true;
                return;
            }
        }

        // Rows whose cell cursor is null have no cells in the column span. They are skipped,
        // leaving cellIterator on the first row that has some.
        if (this.rowIterator.hasNext())
        {
            this.loadRowCells();
            if (this.cellIterator != null)
            {
                return;
            }

            while (this.rowIterator.hasNext())
            {
                this.loadRowCells();
                if (this.cellIterator != null)
                {
                    return;
                }
            }
        }

        // No row has cells in the span: the row cursor is dropped and bounds are marked known. If
        // bounds were unknown, this leaves all four at -1.
        this.rowIterator = null;
        this.boundsComputed = true;
    }

    @Override
    public boolean next()
    {
        // Relies on a prior reset or contains to have set up the row and cell cursors.
        if (this.boundsComputed && this.minRow < 0)
        {
            // Known bounds with minRow -1 mean the range is empty.
            return false;
        }

        if (this.advanceCell())
        {
            return true;
        }

        while (this.rowIterator.hasNext())
        {
            this.loadRowCells();
            if (this.cellIterator != null && this.advanceCell())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCurrentRow()
    {
        // Absolute row number of the current row, minus startRow.
        return this.currentRow.getSize() - this.startRow;
    }

    @Override
    public int getCurrentColumn()
    {
        // model.column was set by the last successful loadCell.
        return this.model.column - this.startCol;
    }

    @Override
    public boolean isArray()
    {
        return false;
    }

    @Override
    public int getCurrentIndex()
    {
        int row = this.currentRow.getSize() - this.startRow;
        int col = this.model.column - this.startCol;
        // Uses the full width, so the index agrees with getFirstIndex, getLastIndex and
        // hasRow.
        return row * (this.endCol - this.startCol + 1) + col;
    }

    @Override
    public boolean isScalar()
    {
        return false;
    }

    @Override
    public boolean isUniform()
    {
        return false;
    }

    /**
     * This getter and the next three compute bounds on first use. Each returns a value relative to
     * the range start, or -1 when the range is empty.
     */
    @Override
    public int getFirstColumn()
    {
        if (!this.boundsComputed)
        {
            this.computeBounds();
        }
        return this.minCol;
    }

    @Override
    public boolean isValid()
    {
        // True once bounds are known, whether computeBounds ran or contains or reset found no
        // rows.
        return this.boundsComputed;
    }

    @Override
    public int getLastRow()
    {
        if (!this.boundsComputed)
        {
            this.computeBounds();
        }
        return this.maxRow;
    }

    @Override
    public int getLastColumn()
    {
        if (!this.boundsComputed)
        {
            this.computeBounds();
        }
        return this.maxCol;
    }

    @Override
    public int getFirstRow()
    {
        if (!this.boundsComputed)
        {
            this.computeBounds();
        }
        return this.minRow;
    }

    @Override
    public int getFirstIndex()
    {
        if (!this.boundsComputed)
        {
            this.computeBounds();
        }
        // Example: width 4, minRow 2 and minCol 1 give 2*4+1 = 9.
        return this.minRow * (this.endCol - this.startCol + 1) + this.minCol;
    }

    /**
     * Takes the next row and opens its cell cursor over absolute columns, narrowed to the occupied
     * columns when known. The cursor can be null when the row has no cells in that span; callers
     * check for this.
     */
    public final void loadRowCells()
    {
        this.currentRow = this.rowIterator.next();
        if (this.boundsComputed)
        {
            this.cellIterator = this.currentRow.getCells(this.minCol + this.startCol, this.maxCol + this.startCol, false);
        }
        else
        {
            this.cellIterator = this.currentRow.getCells(this.startCol, this.endCol, false);
        }
    }

    /**
     * Nodes with level 0 are rejected. Otherwise the node is loaded into the scratch cell at the
     * current depth and becomes the model. cachedResult is cleared so nothing computed for the
     * previous cell is reused.
     */
    public final boolean loadCell(int nodeId)
    {
        if (this.currentRow.getLevel(nodeId) == 0)
        {
            return false;
        }
        this.model = this.currentRow.replaceNode(nodeId, this.cell, this.depth);
        this.cachedResult = null;
        return true;
    }

    /**
     * Pulls node ids until loadCell accepts one; a negative id means the row's cells are used up.
     * Requires a non-null cellIterator.
     */
    public final boolean advanceCell()
    {
        int nodeId = this.cellIterator.next();
        if (nodeId < 0)
        {
            return false;
        }
        if (this.loadCell(nodeId))
        {
            return true;
        }
        while ((nodeId = this.cellIterator.next()) >= 0)
        {
            if (this.loadCell(nodeId))
            {
                return true;
            }
        }
        return false;
    }

    // Finds the occupied rows and columns of the range; the results are made relative to its start.
    public final void computeBounds()
    {
        // Set first, so an early return still leaves the range marked known and, with every bound
        // at -1, empty.
        this.boundsComputed = true;
        // Receives from findBounds the two cell positions that each getCellRange call below scans
        // between.
        int[] rowBounds = new int[]{-1, -1};
        RowCursor rowIter = this.sheet.getRows(this.startRow, this.endRow, false);
        if (rowIter == null)
        {
            return;
        }
        // Sentinel past the last column: any occupied cell lowers it. If it survives to the end,
        // no occupied cell was seen.
        this.minCol = this.endCol + 1;
        rowLoop:
        while (rowIter.hasNext())
        {
            CellRow row = rowIter.next();
            if (row.getCount() > 0 && row.findBounds(this.startCol, this.endCol, rowBounds))
            {
                int pos;
                // While minCol has not reached startCol, this row's first occupied cell may lower
                // minCol and a later one may raise maxCol.
                if (this.minCol > this.startCol)
                {
                    IntCursor cellIter = row.getCellRange(this.startCol, rowBounds[0], this.endCol, rowBounds[1], false);
                    do
                    {
                        pos = cellIter.next();
                        if (pos < 0)
                        {
                            continue rowLoop;
                        }
                    }
                    while (row.getLevel(pos) == 0);

                    this.maxRow = row.getSize();
                    if (this.minRow < 0)
                    {
                        this.minRow = this.maxRow;
                    }

                    int col = row.getColumn(pos);
                    if (col < this.minCol)
                    {
                        this.minCol = col;
                    }

                    if (this.maxCol < this.endCol)
                    {
                        if (pos < rowBounds[1])
                        {
                            // Scans for a cell that raises maxCol, giving up on the row as soon as
                            // it reaches a column left of the current maxCol.
                            IntCursor colIter = row.getCellRange(col, pos, this.endCol, rowBounds[1], true);
                            int lastPos;
                            do
                            {
                                lastPos = colIter.next();
                                col = row.getColumn(lastPos);
                                if (col < this.maxCol)
                                {
                                    continue rowLoop;
                                }
                            }
                            while (row.getLevel(lastPos) == 0);
                        }
                        else if (this.maxCol >= col)
                        {
                            // With only one occupied cell, maxCol is raised only if that cell lies
                            // further right.
                            continue;
                        }
                        this.maxCol = col;
                    }
                    continue;
                }

                // minCol has reached startCol, so only maxRow and maxCol can still grow.
                if (this.maxCol < this.endCol)
                {
                    IntCursor cellIter = row.getCellRange(this.startCol, rowBounds[0], this.endCol, rowBounds[1], true);
                    do
                    {
                        pos = cellIter.next();
                        if (pos < 0)
                        {
                            continue rowLoop;
                        }
                    }
                    while (row.getLevel(pos) == 0);

                    this.maxRow = row.getSize();
                    int col = row.getColumn(pos);
                    if (this.maxCol < col)
                    {
                        this.maxCol = col;
                    }
                    continue;
                }

                // Both columns now span the whole range, so only maxRow can change. This row is
                // recorded if occupied, then one later occupied row is sought and the row scan
                // stops.
                IntCursor cellIter = row.getCellRange(this.startCol, rowBounds[0], this.endCol, rowBounds[1], false);

                while ((pos = cellIter.next()) >= 0)
                {
                    if (row.getLevel(pos) != 0)
                    {
                        this.maxRow = row.getSize();
                        break;
                    }
                }

                if (rowIter.hasNext())
                {
                    // The first occupied row this cursor yields after maxRow becomes the final
                    // maxRow. Rows with no occupied cell in the span are passed over.
                    RowCursor nextRows = this.sheet.getRows(this.maxRow + 1, this.endRow, true);
                    boolean found = false;
                    nextRowLoop:
                    do
                    {
                        if (!nextRows.hasNext())
                        {
                            break;
                        }

                        CellRow nextRow = nextRows.next();
                        IntCursor nextCells = nextRow.getCells(this.startCol, this.endCol, false);
                        if (nextCells != null)
                        {
                            do
                            {
                                pos = nextCells.next();
                                if (pos < 0)
                                {
                                    continue nextRowLoop;
                                }
                            }
                            while (nextRow.getLevel(pos) == 0);

                            this.maxRow = nextRow.getSize();
                            found = true;
                        }
                    }
                    while (!found);
                }
                // Leaves rowLoop, since the columns already cover the whole range.
                break;
            }
        }

        // minCol still past endCol means no occupied cell was found, and the other bounds are
        // still -1.
        if (this.minCol > this.endCol)
        {
            this.minCol = -1;
        }
        else
        {
            // Converts to positions relative to the range. With a start of (10,3) and occupied
            // cells at (12,4) and (15,7), this gives rows 2..5 and columns 1..4.
            this.minCol -= this.startCol;
            this.maxCol -= this.startCol;
            this.minRow -= this.startRow;
            this.maxRow -= this.startRow;
        }

    }
}
