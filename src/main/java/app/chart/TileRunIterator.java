/*
 * Cursor over a rectangular window of a shared Value grid that visits only cells differing from
 * the inherited blank value, row by row and left to right. The window starts at rowOffset and
 * colOffset and spans rowSpan by colSpan; in each row covered by colOffsets its start column is
 * colOffset minus colOffsets[row]. refresh sets the window and clipped bounds, reset and contains
 * position the cursor, and next, advanceRow, loadRow and advanceInRow move it. The bound getters
 * narrow runStart..runEnd and startRow..endRow to the non-blank cells on first use and record this
 * in isStale.
 */
package app.chart;

public class TileRunIterator extends AbstractToken
{
    /**
     * The grid's array for currentRow, held by reference, so it reads the grid's current cells.
     */
    public Value[] currentColumn;
    /**
     * True for a 1x1 window; currentTile then stands for the whole window, and iteration and
     * containment report nothing.
     */
    public boolean isSingle;
    /**
     * True once updateRun has narrowed the bounds, or when refresh found nothing to iterate; while
     * it is true, loadRow limits each row to runStart..runEnd.
     */
    public boolean isStale;
    public boolean exhausted;
    public int currentRow;
    public int currentCol;
    /**
     * Grid column that maps to window column 0 in the current row; it is negative when the window
     * starts left of the grid.
     */
    public int baseCol;
    public int rowOffset;
    public int colOffset;
    public int startRow;
    /**
     * runStart and runEnd are inclusive window-relative columns, whereas startCol and endCol are
     * grid columns with endCol exclusive.
     */
    public int runStart;
    /**
     * startRow and endRow are inclusive grid rows; both are -1 once exhausted.
     */
    public int endRow;
    public int runEnd;
    public int startCol;
    public int endCol;
    public int rowSpan;
    public int colSpan;
    public Value currentTile;
    public Value grid[][];
    /**
     * Windows starting at or beyond this column are treated as empty; the grid-only constructor
     * uses the width of row 0.
     */
    public int limit;
    public int colOffsets[];

    public TileRunIterator(TileRunIterator tile)
    {
        // Copies the whole position without calling refresh, so the copy continues from the same
        // cell; grid, colOffsets and currentColumn are the same arrays in both cursors.
        super(tile.kind, tile.value, tile.start, tile.offset, tile.flagged, tile.active);
        grid = tile.grid;
        rowSpan = tile.rowSpan;
        colSpan = tile.colSpan;
        colOffsets = tile.colOffsets;
        limit = tile.limit;
        isSingle = tile.isSingle;
        rowOffset = tile.rowOffset;
        colOffset = tile.colOffset;
        startRow = tile.startRow;
        endRow = tile.endRow;
        runStart = tile.runStart;
        runEnd = tile.runEnd;
        isStale = tile.isStale;
        exhausted = tile.exhausted;
        currentRow = tile.currentRow;
        currentCol = tile.currentCol;
        currentColumn = tile.currentColumn;
        currentTile = tile.currentTile;
        startCol = tile.startCol;
        endCol = tile.endCol;
        baseCol = tile.baseCol;
    }

    public TileRunIterator(Value grid[][]){
        // Covers the whole grid with no column shifts, kind 5 and EmptyValue as the blank; the
        // width of row 0 is both colSpan and limit, so grid must have a non-null row 0.
        this(grid, 0, 0, null, grid.length, grid[0].length, 5, EmptyValue.INSTANCE, 0, 0, false, false, grid[0].length);
    }

    public TileRunIterator(Value grid[][], int rowOffset, int colOffset, int colOffsets[], int rowSpan, int colSpan, int kind, Value value, int start, int offset, boolean flagged, boolean active, 
            int limit){
        super(kind, value, start, offset, flagged, active);
        this.grid = grid;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.colOffsets = colOffsets;
        this.limit = limit;
        isSingle = rowSpan < 2 && colSpan < 2;
        this.rowOffset = rowOffset;
        this.colOffset = colOffset;
        refresh();
    }

    // Finds the bounds of the cells that differ from blank; result holds first row, first column, last row and last column.
    public static boolean findRun(Value grid[][], int rowOffset, int colOffset, int colOffsets[], int rowSpan, int colSpan, Value blank, int result[]){
        // Rows are clipped to the grid, and columns are taken relative to each row's base, so all
        // four results are window-relative.
        int lastRow = Math.min(grid.length, rowOffset + rowSpan) - 1;
        int row = Math.max(0, rowOffset);
        int base = colOffset;
        int first = -1;
        int last = -1;
        // Example: a 3x4 window blank except cells (0,2) and (2,1). The top row gives first = last
        // = 2, and the bottom row lowers first to 1. The middle row is checked only in columns 0
        // and 3, so result becomes {0, 1, 2, 2}.
        for(; row <= lastRow; row++){
            Value cells[] = grid[row];
            if(cells == null){
                continue;
            }
            if(colOffsets != null){
                if(row < colOffsets.length){
                    base = colOffset - colOffsets[row];
                } else{
                    base = colOffset;
                }
            }
            int end = Math.min(base + colSpan, cells.length) - 1;
            int col = Math.max(0, base);
            if(col <= end){
                scanRow:
                do{
                    // The first non-blank cell from the left of the top content row fixes
                    // result[0] and first; the row is then scanned from its right end down to that
                    // cell for last.
                    if(!sameValue(cells[col], blank)){
                        result[0] = row - rowOffset;
                        first = col - base;
                        if(end > col){
                            do{
                                if(!sameValue(cells[end], blank)){
                                    last = end - base;
                                    break scanRow;
                                }
                            } while(--end != col);
                        }
                        last = first;
                        break;
                    }
                } while(++col <= end);
            }
            // A null or all-blank row leaves last at -1, and the search moves to the next row.
            if(last < 0){
                continue;
            }
            if(lastRow == row){
                result[1] = first;
                result[2] = result[0];
                result[3] = last;
                return true;
            }
            // Scanning up from the last window row, the first row with content fixes result[2]; if
            // this reaches the top content row, that row alone has content and result[2] equals
            // result[0].
            while(true){
                Value tail[] = grid[lastRow];
                if(tail == null){
                    if(row == --lastRow){
                        result[1] = first;
                        result[2] = result[0];
                        result[3] = last;
                        return true;
                    }
                    continue;
                }
                if(colOffsets != null){
                    if(lastRow < colOffsets.length){
                        base = colOffset - colOffsets[lastRow];
                    } else{
                        base = colOffset;
                    }
                }
                int tailEnd = Math.min(base + colSpan, tail.length) - 1;
                int tailCol = Math.max(0, base);
                if(tailCol <= tailEnd){
                    scanTail:
                    do{
                        if(!sameValue(tail[tailCol], blank)){
                            result[2] = lastRow - rowOffset;
                            int maxCol = colSpan - 1;
                            // Once the span already covers columns 0 through colSpan - 1, no later
                            // cell can widen it, so the method returns at once.
                            if(first == 0 && last == maxCol){
                                result[1] = 0;
                                result[3] = maxCol;
                                return true;
                            }
                            int found = tailCol - base;
                            if(found < first){
                                if(found == 0 && last == maxCol){
                                    result[1] = 0;
                                    result[3] = maxCol;
                                    return true;
                                }
                                first = found;
                            } else
                            if(found > last){
                                if(first == 0 && found == maxCol){
                                    result[1] = 0;
                                    result[3] = maxCol;
                                    return true;
                                }
                                last = found;
                            }
                            // The right-hand scan of the bottom row stops at the current last,
                            // since cells at or left of it cannot move last further right.
                            int stop = Math.max(tailCol, last + base);
                            if(tailEnd > stop){
                                do{
                                    if(!sameValue(tail[tailEnd], blank)){
                                        last = tailEnd - base;
                                        if(first == 0 && last == maxCol){
                                            result[1] = 0;
                                            result[3] = maxCol;
                                            return true;
                                        }
                                        break;
                                    }
                                } while(--tailEnd != stop);
                            }
                            if(row == --lastRow){
                                result[1] = first;
                                result[3] = last;
                                return true;
                            }
                            // Rows strictly between the top and bottom content rows are checked
                            // only left of first and right of last, because cells inside that span
                            // cannot change the result.
                            do{
                                Value middle[] = grid[lastRow];
                                if(middle != null){
                                    if(colOffsets != null){
                                        if(lastRow < colOffsets.length){
                                            base = colOffset - colOffsets[lastRow];
                                        } else{
                                            base = colOffset;
                                        }
                                    }
                                    int middleEnd = Math.min(base + colSpan, middle.length) - 1;
                                    int middleCol = Math.max(0, base);
                                    if(middleCol <= middleEnd){
                                        int firstLimit = base + first;
                                        if(middleCol < firstLimit){
                                            do{
                                                if(!sameValue(middle[middleCol], blank)){
                                                    first = middleCol - base;
                                                    if(first == 0 && last == maxCol){
                                                        result[1] = 0;
                                                        result[3] = maxCol;
                                                        return true;
                                                    }
                                                    break;
                                                }
                                            } while(++middleCol != firstLimit);
                                        }
                                        int lastLimit = base + last;
                                        if(middleEnd > lastLimit){
                                            do{
                                                if(!sameValue(middle[middleEnd], blank)){
                                                    last = middleEnd - base;
                                                    if(first == 0 && last == maxCol){
                                                        result[1] = 0;
                                                        result[3] = maxCol;
                                                        return true;
                                                    }
                                                    break;
                                                }
                                            } while(--middleEnd != lastLimit);
                                        }
                                        if(first == 0 && last == maxCol){
                                            break scanTail;
                                        }
                                    }
                                }
                            } while(row != --lastRow);
                            result[1] = first;
                            result[3] = last;
                            return true;
                        }
                    } while(++tailCol <= tailEnd);
                }
                if(--lastRow == row){
                    result[1] = first;
                    result[2] = result[0];
                    result[3] = last;
                    return true;
                }
            }
        }

        // Reached only when every window row is null or blank; result is not written in that case.
        return false;
    }

    /**
     * Moves right past blank cells in the current row; returns false once currentCol reaches
     * endCol and leaves it there.
     */
    public final boolean advanceInRow(){
        int i;
        do{
            i = ++currentCol;
            if(i >= endCol){
                return false;
            }
            currentTile = currentColumn[i];
        } while(sameValue(currentTile, value));
        return true;
    }

    public final void updateRun(){
        // Set first so the bound getters call this at most once per refresh, even when the run
        // turns out empty.
        isStale = true;
        if(startRow == endRow){
            // Single row: blank cells are trimmed from the left, and runStart moves with startCol,
            // so passing runEnd means the whole row is blank.
            while(sameValue(currentColumn[startCol], value)){
                startCol++;
                runStart++;
                if(runStart > runEnd){
                    markExhausted();
                    return;
                }
            }
            int i = startCol;
            runStart = i - baseCol;
            runEnd = runStart;
            // endCol is exclusive, so it is stepped back to the last cell for the scan and
            // restored by the increment below. Example: window columns 0..5 with content only at 1
            // and 3 give runStart 1 and runEnd 3.
            if(i < --endCol){
                do{
                    if(!sameValue(currentColumn[endCol], value)){
                        runEnd = endCol - baseCol;
                        break;
                    }
                } while(--endCol != i);
            }
            endCol++;
        } else{
            int bounds[] = new int[4];
            // Several rows: findRun returns window-relative rows, which are turned back into grid
            // rows here.
            if(findRun(grid, rowOffset, colOffset, colOffsets, rowSpan, colSpan, value, bounds)){
                startRow = bounds[0] + rowOffset;
                runStart = bounds[1];
                endRow = bounds[2] + rowOffset;
                runEnd = bounds[3];
            } else{
                markExhausted();
            }
        }
    }

    public final void markExhausted(){
        exhausted = true;
        // Uses -1 bounds; getFirstRow and getLastRow report -1 in this state.
        runStart = runEnd = endRow = startRow = -1;
    }

    public final void refresh(){
        baseCol = colOffset;
        currentRow = rowOffset - 1;
        // currentCol starts at limit, beyond any endCol, so next() on a single-row window yields
        // nothing until reset() or contains() repositions it.
        currentCol = limit;
        exhausted = isStale = false;
        // The window must overlap the grid's rows, start left of limit, and end right of column
        // -1.
        if(rowOffset < grid.length && baseCol < currentCol && rowOffset > -rowSpan && baseCol > -colSpan)
        {
            // A one-row window, a window starting on the grid's last row, or one ending at row 0
            // has a single row inside the grid and is handled as a single row.
            if(rowSpan == 1 || rowOffset == grid.length - 1)
                currentRow = rowOffset;
            else
            if(rowOffset + rowSpan == 1)
                currentRow = 0;
            // Otherwise several rows remain: the row bounds are clipped and the full column range
            // is assumed until updateRun narrows it.
            if(currentRow < rowOffset)
            {
                isStale = false;
                startRow = Math.max(0, rowOffset);
                endRow = Math.min(rowOffset + rowSpan, grid.length) - 1;
                runStart = 0;
                runEnd = colSpan - 1;
                return;
            }
            currentColumn = grid[currentRow];
            if(currentColumn != null)
            {
                if(colOffsets != null && currentRow < colOffsets.length)
                    baseCol -= colOffsets[currentRow];
                if(baseCol < currentColumn.length && baseCol > -colSpan)
                {
                    // A 1x1 window keeps its only cell in currentTile and is marked exhausted;
                    // because isSingle is checked first, getValue and matches still use that tile.
                    if(isSingle)
                    {
                        isStale = true;
                        markExhausted();
                        currentTile = currentColumn[baseCol];
                        return;
                    }
                    isStale = false;
                    // Example: in an 8-wide row, colOffset -2 and colSpan 4 give startCol 0,
                    // endCol 2, runStart 2 and runEnd 3.
                    startCol = Math.max(0, baseCol);
                    endCol = Math.min(currentColumn.length, baseCol + colSpan);
                    runStart = startCol - baseCol;
                    runEnd = endCol - baseCol - 1;
                    startRow = currentRow;
                    endRow = currentRow;
                    return;
                }
            }
        }
        // A window outside the grid, or one whose single row is null or missed, ends here as
        // exhausted with -1 bounds.
        isStale = true;
        markExhausted();
    }

    /**
     * Steps down from the row after currentRow until loadRow finds a non-blank cell; returns false
     * past endRow, leaving currentRow there.
     */
    public final boolean advanceRow(){
        currentRow++;
        do{
            if(currentRow > endRow){
                return false;
            }
            if(loadRow()){
                break;
            }
            currentRow++;
        } while(true);
        return true;
    }

    public final boolean loadRow(){
        // Positions on the first non-blank cell of currentRow inside the window; returns false for
        // a null row, an empty column range or an all-blank row.
        currentColumn = grid[currentRow];
        if(currentColumn == null){
            return false;
        }
        // When colOffsets is null, baseCol keeps the colOffset that refresh set; the else branch
        // covers only rows beyond the array.
        if(colOffsets != null)
            if(currentRow < colOffsets.length){
                baseCol = colOffset - colOffsets[currentRow];
            } else{
            baseCol = colOffset;
        }
        if(isStale){
            // After updateRun the row is limited to window columns runStart..runEnd; endCol stays
            // exclusive, hence the + 1.
            startCol = Math.max(0, baseCol + runStart);
            if(startCol >= currentColumn.length){
                return false;
            }
            endCol = Math.min(currentColumn.length, baseCol + runEnd + 1);
            if(endCol <= startCol){
                return false;
            }
            currentCol = startCol;
        } else{
            // Otherwise the full window width is used, clipped to the row's length.
            endCol = Math.min(currentColumn.length, baseCol + colSpan);
            if(endCol < 1){
                return false;
            }
            if(baseCol < 0){
                startCol = 0;
                currentCol = 0;
            } else{
                startCol = baseCol;
                if(startCol >= endCol){
                    return false;
                }
                currentCol = startCol;
            }
        }
        currentTile = currentColumn[currentCol];
        if(!sameValue(currentTile, value)){
            return true;
        } else{
            return advanceInRow();
        }
    }

    @Override
    public Value getValue(int i, int j){
        if(isSingle){
            return currentTile;
        }
        if(exhausted){
            return value;
        }
        i += rowOffset;
        if(i < startRow || i > endRow){
            return value;
        }
        Value cells[] = grid[i];
        if(cells == null){
            return value;
        }
        // A one-column window ignores j, so any column index reads the same cell.
        if(colSpan == 1){
            j = colOffset;
        } else{
            j += colOffset;
        }
        if(colOffsets != null && i < colOffsets.length){
            j -= colOffsets[i];
        }
        if(j < 0 || j >= cells.length){
            return value;
        } else{
            return cells[j];
        }
    }

    @Override
    public void update(CellCalc env){
        // flagged ties the window's rows to the evaluating cell and active ties its columns. When
        // env moves away from start or offset, the window shifts by the same amount and refresh
        // rebuilds the state; for example, start 5 and env.row 7 add 2 to rowOffset.
        if(flagged && env.row != start){
            rowOffset += env.row - start;
            start = env.row;
            if(!active || env.column == offset){
                refresh();
                return;
            }
            colOffset += env.column - offset;
            offset = env.column;
            refresh();
            return;
        }
        if(active && env.column != offset){
            colOffset += env.column - offset;
            offset = env.column;
            refresh();
        }
    }

    @Override
    public boolean hasRow(int i){
        // Tests whether a non-blank cell exists at or after linear index i and leaves the cursor
        // on it. In a one-row window i is a column, with one column it is a row, and otherwise it
        // splits as i / colSpan and i % colSpan, so colSpan 4 and i 9 give row 2, column 1.
        while(isSingle || exhausted){
            return false;
        }
        if(rowSpan < 2){
            i += baseCol;
            if(i == currentCol && currentCol < endCol){
                return true;
            }
            // Setting currentCol one before the target lets next() land on that cell or on the
            // next non-blank one.
            currentCol = Math.max(i, startCol) - 1;
            return next();
        }
        if(colSpan < 2){
            return contains(i, 0);
        } else{
            return contains(i / colSpan, i % colSpan);
        }
    }

    @Override
    public boolean matches(Value other){
        return sameValue(other, isSingle ? currentTile : value);
    }

    @Override
    public Cursor2 copy(CellCalc env){
        return new TileRunIterator(this);
    }

    @Override
    public boolean contains(int i, int j){
        if(isSingle || exhausted){
            return false;
        }
        i += rowOffset;
        if(i > endRow){
            return false;
        }
        if(i < startRow){
            i = startRow;
            j = 0;
        }
        if(currentRow != i){
            currentRow = i;
            if(!loadRow()){
                return advanceRow();
            }
        }
        j += baseCol;
        // Already on that cell, so it is reported without rereading it.
        if(j == currentCol && currentCol < endCol){
            return true;
        }
        currentCol = Math.max(j, startCol) - 1;
        return next();
    }

    @Override
    public int getRowCount(){
        return rowSpan;
    }

    @Override
    public Cursor2 getColumn(int i){
        // An exhausted cursor answers with a blank FixedRange; a column outside 0..limit - 1 also
        // gives one, and any other column a GridCursor2 over the same rows.
        if(exhausted){
            return new FixedRange(value, rowSpan, 1);
        } else{
            i += colOffset;
            return i < 0 || i >= limit ? new FixedRange(value, kind, rowSpan, 1) : new GridCursor2(grid, rowOffset, i, colOffsets, rowSpan, kind, value, start, offset, flagged, false, limit);
        }
    }

    @Override
    public int getColumnCount(){
        return colSpan;
    }

    @Override
    public int getSize(){
        // Counts window cells whether blank or not: a 3x4 window gives 12, and a 1x5 or 5x1 window
        // gives 5.
        return ((isSingle) ? 1 : rowSpan >= 2 ? colSpan >= 2 ? rowSpan * colSpan : rowSpan : colSpan);
    }

    @Override
    public void reset(){
        // Places the cursor one before the first candidate cell so the next call to next() lands
        // on it; a multi-row window with no non-blank cell becomes exhausted.
        if(!isSingle && !exhausted){
            int i;
            if(endRow == startRow){
                i = startCol;
            } else{
                currentRow = startRow - 1;
                if(!advanceRow()){
                    isStale = true;
                    markExhausted();
                    return;
                }
                i = currentCol;
            }
            currentCol = i - 1;
        }
    }

    @Override
    public boolean next(){
        // Moves to the next non-blank cell and returns true; a single-row window stays in its row,
        // while a multi-row one continues through advanceRow after each row ends.
        if(!isSingle && !exhausted){
            int i;
            if(startRow == endRow){
                i = currentCol + 1;
                currentCol = i;
                if(i < endCol){
                    currentTile = currentColumn[currentCol];
                    if(!sameValue(currentTile, value)){
                        return true;
                    } else{
                        return advanceInRow();
                    }
                }
            } else
            if(currentRow <= endRow){
                i = currentCol + 1;
                currentCol = i;
                if(i < endCol){
                    currentTile = currentColumn[currentCol];
                    if(!sameValue(currentTile, value)){
                        return true;
                    }
                    if(advanceInRow()){
                        return true;
                    }
                }
                return advanceRow();
            }
        }
        return false;
    }

    @Override
    public Value getCurrent(){
        // A tile reporting count 11 is read as a SheetReference; when its area's state is 2, the
        // area's value replaces it in the shared grid, so later reads and copies see that value
        // directly.
        if(currentTile.getCount() == 11){
            SheetReference cellarea = (SheetReference)currentTile;
            if(cellarea.getArea().getState() == 2){
                currentTile = cellarea.getArea().getValue();
                grid[currentRow][currentCol] = currentTile;
            }
        }
        return currentTile;
    }

    @Override
    public int getCurrentRow(){
        // Window-relative row; in a 1x1 window the position is always 0.
        return isSingle ? 0 : currentRow - rowOffset;
    }

    @Override
    public int getCurrentColumn(){
        return isSingle ? 0 : currentCol - baseCol;
    }

    @Override
    public boolean isSingleValue(){
        return isSingle;
    }

    @Override
    public int getCurrentIndex(){
        // Inverse of the split in hasRow: row 2, column 1 of a 4-wide window gives 2 * 4 + 1 = 9.
        if(isSingle){
            return 0;
        } else if(rowSpan < 2){
            return currentCol - baseCol;
        } else if(colSpan >= 2){
            return (currentRow - rowOffset) * colSpan + currentCol - baseCol;
        } else{
            return currentRow - rowOffset;
        }
    }

    @Override
    public boolean isSingleRow(){
        return isSingle || rowSpan < 2;
    }

    @Override
    public boolean isSingleColumn(){
        return isSingle || colSpan < 2;
    }

    @Override
    public Cursor2 getRow(int i){
        if(exhausted){
            return new FixedRange(value, 1, colSpan);
        }
        if(rowSpan < 2){
            return this;
        }
        i += rowOffset;
        if(i < 0 || i >= grid.length || grid[i] == null){
            return new FixedRange(value, kind, 1, colSpan);
        }
        int j = colOffset;
        if(colOffsets != null && i < colOffsets.length){
            j -= colOffsets[i];
        }
        if(j >= grid[i].length || j <= -colSpan){
            return new FixedRange(value, kind, 1, colSpan);
        } else{
            return new TileCursor(grid[i], false, j, colSpan, 0, 1, kind, value, 0, offset, false, active);
        }
    }

    @Override
    public int getFirstColumn(){
        if(!isStale){
            updateRun();
        }
        return runStart;
    }

    @Override
    public boolean isValid(){
        return isStale;
    }

    @Override
    public int getLastRow(){
        if(!isStale){
            updateRun();
        }
        return exhausted ? -1 : endRow - rowOffset;
    }

    @Override
    public int getLastColumn(){
        if(!isStale){
            updateRun();
        }
        return runEnd;
    }

    @Override
    public int getFirstRow(){
        if(!isStale){
            updateRun();
        }
        return exhausted ? -1 : startRow - rowOffset;
    }
}
