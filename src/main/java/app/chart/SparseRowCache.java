/*
 * Holds int-array snapshots of sheet rows in position order, serves row lookups through a
 * three-entry most-recently-used set, and enumerates rows in either direction. With flag bit 1 the
 * constructor copies every store row up front, which fills the array; otherwise it copies only the
 * rows from one end of the store up to the first row with a non-zero-kind cell, leaving free
 * slots. Lookups that miss the cached records fall back to the store and copy the found row into
 * its ordered slot, and the enumerators do the same with store rows they meet during a walk.
 * Per-position interpolator hints move with the records, and any insertion changes rowCount, which
 * open enumerators watch so they can re-anchor their index range and cursor.
 */
package app.chart;

import app.chart.util.ErrorLog;

/*
 * Keeps compact records of the rows of a sheet's cell store, remembers the most recently used
 * rows and enumerates them, copying rows over from the store when they are first needed.
 */
public class SparseRowCache implements CacheAccess, Seekable
{
    /**
     * The three most-recently-used entries; cacheState says which of them are filled and their
     * order of recency, so only the fields its value names may be read.
     */
    public Row2 lastRow, lastNextRow, hotEntry;
    /**
     * cacheState 0 means no entry is filled; searchHint holds the last store.search result as the
     * start of the next store search, and lastSearchIndex does the same for searches over the
     * cached records.
     */
    public int cacheState, searchHint, lastSearchIndex = 0;
    public RowCollection layout;
    /**
     * Snapshots in cache-position order; slots from rowCount up are free, and rows.length equals
     * the store size unless the constructor trimmed it.
     */
    public int[][] rows;
    public SheetCells store;
    public CalcContext mgr;
    public int rowCount, firstRow, lastRow2;
    /**
     * Interpolator state per cache position, parallel to rows and shifted with it on insertion; -1
     * means none saved.
     */
    public int[] hints;

    public SparseRowCache(CalcContext mgr, RowCollection layout, int flags)
    {
        this.mgr = mgr;
        this.layout = layout;
        // The array is sized to the number of store rows, the most the cache can ever hold.
        this.rows = new int[(this.store = layout.cells).size()][];
        rowCount = 0;

        int first = -1, last = -1;

        // With zero or one store row nothing is copied up front and first and last stay -1; a
        // single slot can still be filled later by findEntry.
        if (rows.length > 1)
        {
            // Flag bit 1 copies rows now, in the order iterate(-1, -1, false) yields them.
            if ((flags & 1) != 0)
            {
                // bit 2 leaves out rows without cells
                boolean keepEmpty = (flags & 2) == 0;
                int r;

                CellRow row = null;
                IntCursor cur = store.iterate(-1, -1, false);

                while ((r = cur.next()) >= 0)
                {
                    // row ends up holding the last row iterated, even when it was left out as
                    // empty; the block below reads it.
                    row = store.childAt(r);

                    if (keepEmpty || (row.cellCount() > 0))
                        rows[rowCount++] = (int[]) row.snapshot();
                }

                // Trimming makes rowCount equal rows.length, which findEntry reads as a full
                // cache, so no store row is copied in later.
                if (rowCount < rows.length)
                {
                    int[][] refs = new int[rowCount][];

                    System.arraycopy(rows, 0, refs, 0, rowCount);

                    rows = refs;
                }

                if (rowCount > 0)
                {
                    int i = rowCount - 1;

                    // When the last iterated row has cells, first comes from it and i steps past
                    // the final slot so the backward walk starts one position lower.
                    if (row.cellCount() > 0)
                    {
                        i--;
                        first = row.getSize();

                        cur = row.cells();

                        while ((r = cur.next()) >= 0)
                        {
                            if (row.getKind(r) != 0)
                            {
                                last = row.getSize();

                                break;
                            }
                        }
                    }

                    // If the last row had no non-zero-kind cell, rows rebuilt from the snapshots
                    // are checked downward from i until one has such a cell or the positions run
                    // out; first is then taken from the row where that walk began.
                    if ((last < 0) && (i > -1))
                    {
                        CellRow next = rows(i);
                        int nextFirst = next.getSize();

                        while (true)
                        {
                            cur = next.cells();

                            while ((r = cur.next()) >= 0)
                            {
                                if (next.getKind(r) != 0)
                                {
                                    last = next.getSize();

                                    break;
                                }
                            }

                            if ((last > -1) || (--i < 0))
                            {
                                first = nextFirst;

                                break;
                            }

                            next = rows(i);
                        }
                    }
                }
            }
            else
            {
                // Without bit 1 rows are read in the opposite direction and copying stops at the
                // first row holding a non-zero-kind cell, so only rows from that end up to it are
                // cached and the other slots stay free.
                IntCursor cur = store.iterate(-1, -1, true);
                CellRow row;
                int r, c;

                while ((r = cur.next()) >= 0)
                {
                    row = store.childAt(r);
                    rows[rowCount++] = (int[]) row.snapshot();

                    if (row.cellCount() > 0)
                    {
                        // first is the size of the first row with any cells met in this direction;
                        // last is set only from a row with a non-zero-kind cell.
                        if (first < 0)
                            first = row.getSize();

                        IntCursor cells = row.cells();

                        while ((c = cells.next()) >= 0)
                        {
                            if (row.getKind(c) != 0)
                            {
                                last = row.getSize();

                                break;
                            }
                        }

                        if (last > -1)
                            break;
                    }
                }

                // reverse the order of the collected rows
                for (int i=(rowCount >> 1) - 1; i>-1; i--)
                {
                    // Swaps positions i and rowCount-1-i; for rowCount 5 the loop runs with i = 1
                    // and 0 and leaves the middle slot 2 in place.
                    int[] o = rows[i];
                    rows[i] = rows[rowCount-1-i];
                    rows[rowCount-1-i] = o;
                }
            }
        }

        this.firstRow = first;
        this.lastRow2 = last;

        // hints has the same length as rows, so insertRow can shift both with the same bounds.
        this.hints = new int[rows.length];

        for (int i=0; i<hints.length; i++)
            hints[i] = -1;
    }

    @Override
    public int getFirstRow()
    {
        return firstRow;
    }

    @Override
    public CellRow getRow(int ixRow)
    {
        Row2 row = getRows2(ixRow);

        return row == null ? null : (CellRow) row.rowData;
    }

    @Override
    public CellRecord setRowAtColumn(int ixRow, CellRecord cell, int flags)
    {
        Row2 row = getRows2(ixRow);

        if (row == null)
            return null;

        // A cell returned by resetInterpolation is marked used and its record returned without
        // touching the row; otherwise the row's node for the column is replaced, and a column
        // absent from the row yields null.
        Cell c = row.cellStore.resetInterpolation(cell.column);

        if (c != null)
        {
            c.markUsed();

            return c.record;
        }

        int i = row.cellStore.rowIndexOf(cell.column);

        return i < 0 ? null : ((CellRow) row.rowData).replaceNode(i, cell, flags);
    }

    @Override
    public RowCursor enumerate(int startRow, int endRow, boolean forward)
    {
        // The forward enumerator starts one past its index range and walks positions downward; the
        // reverse one starts one below and walks upward.
        return forward
            ? new ForwardEnumerator(this, startRow, endRow)
            : new ReverseEnumerator(this, startRow, endRow);
    }

    public final Row2 wrapRow(CellRow row)
    {
        return new Row2(mgr, layout, row, false);
    }

    @Override
    public Cell getCursor(int row, int col)
    {
        Row2 rows2 = getRows2(row);

        if (rows2 == null)
            return null;

        Cell cells = rows2.cellStore.cellAt(col, true, false);

        // The row's interpolator state is saved under the row's own cache position. getEntry
        // hands it back through findRowIndex.
        int ix = BinarySearch.search(this, row, lastSearchIndex);

        // lastSearchIndex only seeds this search and is not updated here.
        if (ix > -1)
            hints[ix] = rows2.cellStore.initInterpolator();

        return cells;
    }

    @Override
    public int getCount()
    {
        return rowCount;
    }

    /*
     * Returns the row for the given row number, keeping up to three recently used rows at hand.
     */
    @Override
    public Row2 getRows2(int rowIndex)
    {
        Row2 row;
        
        // Entries are matched by rowData.getSize() equal to rowIndex. State 1 means only lastRow
        // is filled; states 2 and 3 mean lastRow and lastNextRow are filled, with lastRow or
        // lastNextRow most recent. A hit moves that entry to the front; a miss that findEntry
        // resolves replaces the least recent entry. Example: state 1 missing sets lastNextRow and
        // gives state 3.
        switch (this.cacheState)
        {
            case 1:
                if (lastRow.rowData.getSize() == rowIndex)
                    return lastRow;
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 3;
                    lastNextRow = row;
                }
                break;
            case 2:
                if (lastRow.rowData.getSize() == rowIndex)
                    return lastRow;
                if (lastNextRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 3;
                    return lastNextRow;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 8;
                    hotEntry = row;
                }
                break;
            case 3:
                if (lastNextRow.rowData.getSize() == rowIndex)
                    return lastNextRow;
                if (lastRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 2;
                    return lastRow;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 9;
                    hotEntry = row;
                }
                break;
            // States 4 to 9 are the six recency orders of all three entries, checked in that
            // order: 4 lastRow, lastNextRow, hotEntry; 5 lastRow, hotEntry, lastNextRow; 6
            // lastNextRow, lastRow, hotEntry; 7 lastNextRow, hotEntry, lastRow; 8 hotEntry,
            // lastRow, lastNextRow; 9 hotEntry, lastNextRow, lastRow. Example: a miss in state 4
            // replaces hotEntry and gives state 8.
            case 4:
                if (lastRow.rowData.getSize() == rowIndex)
                    return lastRow;
                if (lastNextRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 6;
                    return lastNextRow;
                }
                if (hotEntry.rowData.getSize() == rowIndex)
                {
                    cacheState = 8;
                    return hotEntry;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 8;
                    hotEntry = row;
                }
                break;
            case 5:
                if (lastRow.rowData.getSize() == rowIndex)
                    return lastRow;
                if (hotEntry.rowData.getSize() == rowIndex)
                {
                    cacheState = 8;
                    return hotEntry;
                }
                if (lastNextRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 6;
                    return lastNextRow;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 6;
                    lastNextRow = row;
                }
                break;
            case 6:
                if (lastNextRow.rowData.getSize() == rowIndex)
                    return lastNextRow;
                if (lastRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 4;
                    return lastRow;
                }
                if (hotEntry.rowData.getSize() == rowIndex)
                {
                    cacheState = 9;
                    return hotEntry;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 9;
                    hotEntry = row;
                }
                break;
            case 7:
                if (lastNextRow.rowData.getSize() == rowIndex)
                    return lastNextRow;
                if (hotEntry.rowData.getSize() == rowIndex)
                {
                    cacheState = 9;
                    return hotEntry;
                }
                if (lastRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 4;
                    return lastRow;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 4;
                    lastRow = row;
                }
                break;
            case 8:
                if (hotEntry.rowData.getSize() == rowIndex)
                    return hotEntry;
                if (lastRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 5;
                    return lastRow;
                }
                if (lastNextRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 7;
                    return lastNextRow;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 7;
                    lastNextRow = row;
                }
                break;
            case 9:
                if (hotEntry.rowData.getSize() == rowIndex)
                    return hotEntry;
                if (lastNextRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 7;
                    return lastNextRow;
                }
                if (lastRow.rowData.getSize() == rowIndex)
                {
                    cacheState = 5;
                    return lastRow;
                }
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 5;
                    lastRow = row;
                }
                break;
            // State 0, or any unlisted value, has nothing filled, so the lookup goes straight to
            // findEntry.
            default:
                if ((row = findEntry(rowIndex)) != null)
                {
                    cacheState = 1;
                    lastRow = row;
                }
        }
        // A failed findEntry returns null and leaves cacheState and all entries unchanged.
        return row;
    }

    @Override
    public int getLastRow()
    {
        return lastRow2;
    }

    /*
     * Second-to-last value of the stored row record.
     */
    @Override
    public int getOffsetFor(int cursor)
    {
        // The enumerators compare this value with store.keyAt and search cached positions by it.
        return rows[cursor][rows[cursor].length - 2];
    }

    /*
     * Last value of the stored row record.
     */
    public int getRowIndex(int cursor)
    {
        // RowEnumerator.getIndex reports this for its current position.
        return rows[cursor][rows[cursor].length - 1];
    }

    /*
     * Rebuilds the row from the record stored at the given position.
     */
    public final CellRow rows(int cursor)
    {
        // A row is rebuilt from the snapshot on each call; nothing here keeps the result.
        return this.store.rowFrom(rows[cursor]);
    }

    /*
     * Wraps the row stored at the given position, restoring its remembered cell hint.
     */
    public final Row2 getEntry(int cursor)
    {
        Row2 row2 = new Row2(mgr, layout, rows(cursor), false);

        // The saved hint for this position, or -1, is handed to findRowIndex on a wrapper built
        // fresh on every call.
        row2.cellStore.findRowIndex(hints[cursor]);

        return row2;
    }

    /*
     * Looks the row up in the cache; if it is missing, copies it over from the store while there is room.
     */
    public final Row2 findEntry(int rowIndex)
    {
        // BinarySearch.search returns a position, or -(insertion point)-1 when the row is absent. The
        // result is kept as the start for the next search.
        int r = BinarySearch.search(this, rowIndex, lastSearchIndex);

        // A hit returns a new wrapper for the cached position, restoring its saved hint.
        if ((lastSearchIndex = r) > -1)
            return getEntry(r);

        // Example: a result of -3 means insertion point 2, which becomes both the next search
        // start and the slot a copied row goes into.
        lastSearchIndex = -r-1;

        // With every slot used, nothing more is copied. The position is pulled back to rowCount-1
        // so it stays a valid cache position.
        if (rowCount == rows.length)
        {
            if (lastSearchIndex == rowCount)
                lastSearchIndex -= 1;
            return null;
        }

        // The store search reuses searchHint the same way; a miss keeps the insertion point and
        // returns null, so a row absent from the store is never cached.
        int row = store.search(rowIndex, searchHint);

        if ((searchHint = row) < 0)
        {
            searchHint = -row-1;

            return null;
        }

        // The copy lands at the insertion point found above, keeping positions ordered, and starts
        // with hint -1.
        return new Row2(mgr, layout, insertRow(row, lastSearchIndex), false);
    }

    /*
     * Inserts the store row at the given position of the cache, shifting the later entries up.
     */
    public final CellRow insertRow(int row, int index)
    {
        CellRow r = store.childAt(row);

        // findEntry checks for a free slot before calling; an index equal to rowCount appends
        // without shifting.
        if (index < rowCount)
        {
            // Example: rowCount 4 and index 1 move slots 1 to 3 into 2 to 4, in rows and hints
            // alike, so each hint stays with its record.
            System.arraycopy(rows, index, rows, index + 1, rowCount - index);
			System.arraycopy(hints, index, hints, index + 1, rowCount - index);
        }
        rows[index] = (int[]) r.snapshot();
        hints[index] = -1;
        // The change in rowCount is what enumerators detect in loadMaintain to re-anchor their
        // positions.
        rowCount++;

        return r;
    }

    public abstract class RowEnumerator extends RowCursor
    {
		public SparseRowCache owner;
        /**
         * hp and hot are per-step caches, cleared on every move, skip and reset.
         */
        public Row2 hot;
        public CellRow hp;
        /**
         * cursor is the current cache position; nextRow is the next store index from rows2 not yet
         * merged, or negative when the store walk is over or unused.
         */
        public int cursor, nextRow;
        public IntCursor rows2;
        /**
         * lowerBound and upperBound are the keys bounding the range, [ixStartRow, ixEndRow) is the
         * half-open span of cache positions inside it, span counts store rows in the range,
         * lastRowIndex is the key at cursor after the last step (-1 if none), and lastKnownSize is
         * the owner's rowCount when positions were last computed.
         */
        public int lowerBound, upperBound, lastRowIndex, ixStartRow, ixEndRow, span, lastKnownSize;
        /**
         * terminated means every store row of the range is already cached, so only cached
         * positions are walked and rows2 is not used.
         */
        public boolean terminated;

        public RowEnumerator(SparseRowCache store, int startRow, int endRow, boolean fwd)
        {
            this.owner = store;
            int next = -1;
            lastRowIndex = -1;
            lastKnownSize = owner.rowCount;

            // Both bounds negative: the enumeration covers the whole store.
            if (startRow < 0 && endRow < 0)
            {
                span = owner.rows.length;

                this.ixStartRow = 0;

                // ixEndRow starts at rowCount; fewer cached rows than store rows means the store
                // must be walked alongside the cache.
                if ((this.ixEndRow = lastKnownSize) < span)
                {
                    terminated = false;
                    rows2 = owner.store.iterate(-1, -1, fwd);
                    nextRow = rows2.next();
                    // The first iterated key and the key at the other end from nextIndex(-1, ...)
                    // become the bounds: the first is the upper bound for a forward walk and the
                    // lower bound for a reverse one.
                    int r = owner.store.keyAt(nextRow);
                    if (fwd)
                    {
                        upperBound = r;
                        lowerBound = owner.store.keyAt
                            (owner.store.nextIndex(-1, false));
                    }
                    else
                    {
                        lowerBound = r;
                        upperBound = owner.store.keyAt
                            (owner.store.nextIndex(-1, true));
                    }
                }
                else
                {
                    // Every store row is cached, so the bounds stay the negative inputs and only
                    // positions 0 to rowCount-1 are walked.
                    terminated = true;
                    nextRow = -1;
                    lowerBound = startRow;
                    upperBound = endRow;
                }
            }
            else
            {
                nextRow = -1;
                int span, r, lb, ub;

                // With free slots left, the store range is counted first; a span of 1 or more
                // means it has rows.
                if (lastKnownSize < owner.rows.length)
                {
                    rows2 = owner.store.iterateRange(startRow, endRow, fwd);

                    if ((rows2 != null) && ((nextRow = rows2.next()) >= 0))
                    {
                        lb = owner.store.keyAt(nextRow);

                        // Forward iteration yields ub first and lb last, reverse the opposite, so
                        // after the count loop lb and ub hold the range's end keys.
                        if (fwd)
                        {
                            ub = lb;
                            lb = startRow;
                        }
                        else
                            ub = endRow;

                        span = 1;

                        while ((r = rows2.next()) >= 0)
                        {
                            span ++;
                            nextRow = r;
                        }

                        if (fwd)
                            lb = owner.store.keyAt(nextRow);
                        else
                            ub = owner.store.keyAt(nextRow);
                    }
                    else
                    {
                        lb = startRow;
                        ub = endRow;
                        span = 0;
                    }
                }
                else
                {
                    // All slots used means every store row is cached; span -1 marks that the
                    // bounds must be read from the cached records below.
                    terminated = true;
                    lb = startRow;
                    ub = endRow;
                    span = -1;
                }

                // An empty store range gives an enumerator that yields nothing.
                if (span == 0)
                {
                    this.span = 0;
                    this.lowerBound = startRow;
                    this.upperBound = endRow;
                    this.ixStartRow = -1;
                    this.ixEndRow = -1;
                    this.terminated = true;
                }
                else
                {
                    this.ixEndRow = -1;

                    if (startRow < 0)
                        this.ixStartRow = 0;
                    else
                    {
                        // startRow and endRow become the half-open positions [ixStartRow,
                        // ixEndRow): a missing key maps to its insertion point, a present end key
                        // to one past it. Example: cached keys 2, 5, 9 with startRow 4 and endRow
                        // 9 give ixStartRow 1 and ixEndRow 3.
                        if ((this.ixStartRow = r = BinarySearch.search(store, startRow, -1)) < 0)
                        {
                            this.ixStartRow = r = -r - 1;
                            // For startRow equal to endRow the end comes from the same search: the
                            // insertion point, an empty span, if absent, one past if present.
                            if (endRow == startRow)
                                this.ixEndRow = r;
                        }
                        else if (endRow == startRow)
                            this.ixEndRow = r + 1;
                    }

                    // A negative endRow runs to the end of the cached records.
                    if (endRow < 0)
                        ixEndRow = lastKnownSize;
                    else if (this.ixEndRow < 0)
                    {
                        this.ixEndRow = BinarySearch.search(store, endRow, -1);

                        if (this.ixEndRow < 0)
                            this.ixEndRow = -this.ixEndRow - 1;
                        else
                            this.ixEndRow += 1;
                    }

                    if (span < 0)
                    {
                        // all rows are cached: the bounds come from the cached records
                        this.span = ixEndRow - this.ixStartRow;

                        if (this.span > 1)
                        {
                            // Bounds are read from the first and last positions of the span; with
                            // an empty span they stay startRow and endRow.
                            lb = owner.getOffsetFor(this.ixStartRow);
                            ub = owner.getOffsetFor(this.ixEndRow-1);
                        }
                        else if (this.span == 1)
                        {
                            lb = owner.getOffsetFor(ixStartRow);
                            ub=lb;
                        }
                    }
                    else
                    {
                        this.span = span;

                        // rows in the range are still missing from the cache: walk the store again
                        if (ixEndRow - this.ixStartRow < span)
                        {
                            this.terminated = false;
                            // rows2 was used up by the count loop, so it is rewound before its
                            // first row is taken.
                            this.rows2.reset();
                            next = this.rows2.next();
                        }
                        else
                        {
                            // Enough cached positions for every store row in range, so no merging
                            // is needed.
                            this.terminated = true;
                            this.rows2 = null;
                        }

                        this.nextRow = next;
                    }

                    this.lowerBound = lb;
                    this.upperBound = ub;
                }
            }
        }

        @Override
        public void skipTo(int row)
        {
            // lastRowIndex is cleared first so that any repositioning in loadMaintain goes through
            // resetIndex; subclasses then set cursor from the row.
            lastRowIndex = -1;

            loadMaintain();

            if (! terminated)
            {
                // The store iterator is moved to the same row so merging resumes there.
                rows2.skipTo(row);
                nextRow = rows2.next();
            }

            hp = null;
            hot = null;
        }

        public abstract void resetIndex();

        @Override
        public boolean canHaveRow()
        {
            return true;
        }

        @Override
        public void rejectSetRowColumn(int row, int column)
        {
            ErrorLog.report("Check the logic of using CellsAccessorImmutableCache.RowEnumerator, it should not be synchronized.");
        }

        @Override
        public Object acceptEntry()
        {
            return getEntry();
        }

        @Override
        public void reset()
        {
            // loadMaintain runs before resetIndex so the cursor is placed against the current
            // ixStartRow and ixEndRow.
            super.reset();
            lastRowIndex = -1;
            hp = null;
            hot = null;
            loadMaintain();
            resetIndex();

            if (! terminated)
            {
                rows2.reset();
                nextRow = rows2.next();
            }
        }

        @Override
        public int getIndex()
        {
            return owner.getRowIndex(cursor);
        }

        @Override
        public CellRow getRow()
        {
            // The row is rebuilt once per step and reused until the next move clears hp.
            if (hp == null)
                hp = owner.rows(cursor);

            return hp;
        }

        @Override
        public Row2 getEntry()
        {
            if (hot == null)
            {
                if (hp == null)
                    hp = owner.rows(cursor);

                hot = owner.wrapRow(hp);
            }

            // The returned entry comes from owner.getEntry(cursor), which restores the saved hint
            // for the position.
            return owner.getEntry(cursor);
        }

        /*
         * Moves the cached index range and cursor along after rows were inserted into the cache.
         */
        @Override
        public void loadMaintain()
        {
            // Nothing to do unless rows were inserted into the owner since the last call, by this
            // or another enumerator or by findEntry.
            if (owner.rowCount == lastKnownSize)
                return;

            lastKnownSize = owner.rowCount;

            if (terminated)
            {
                // The lower bound's new position gives the shift for the range and cursor.
                // Example: two rows inserted below the range move lowerBound from position 3 to 5,
                // so delta 2 shifts all three.
                int r = BinarySearch.search(owner, this.lowerBound, this.ixStartRow);
                int delta = r - this.ixStartRow;

				if (delta > 0)
                {
					this.ixStartRow += delta;
					this.ixEndRow += delta;
					this.cursor += delta;
				}
				return;
            }

            // Otherwise both ends are recomputed from the bound keys with the old positions as
            // search starts: the start as position or insertion point, the end as insertion point
            // or one past.
            int r = BinarySearch.search(owner, this.lowerBound, this.ixStartRow);

			if ((this.ixStartRow = r) < 0)
				this.ixStartRow = -r - 1;
            r = BinarySearch.search(owner, this.upperBound, this.ixEndRow);
			if ((this.ixEndRow = r) < 0)
				this.ixEndRow = -r - 1;
			else
				this.ixEndRow = r + 1;

            // Once the cached positions in range equal the store count, every range row is cached
            // and the store walk stops.
            if ((this.ixEndRow - this.ixStartRow) == this.span)
            {
				this.terminated = true;
                this.rows2 = null;
                this.nextRow = -1;
            }

			// lastRowIndex, the key at the cursor after the last step, finds the cursor's new
			// position; with none recorded the cursor goes back to its start.
			if (this.lastRowIndex > -1)
				this.cursor = BinarySearch.search(owner, this.lastRowIndex, this.cursor);
			else
                resetIndex();
        }

    }

    public class ForwardEnumerator extends RowEnumerator
    {
        public ForwardEnumerator(SparseRowCache store, int startRow, int endRow)
        {
            super(store, startRow, endRow, true);
            // Cursor starts one past the range end because moveNext decrements before reading.
            this.cursor = this.ixEndRow;
        }

        @Override
        public void skipTo(int row)
        {
            super.skipTo(row);
            // Example with cached keys 2, 5, 9: skipTo(5) finds position 1 and sets cursor 2,
            // skipTo(6) gets insertion point 2; either way the next moveNext lands on position 1,
            // key 5.
            this.cursor = BinarySearch.search(owner, row, this.cursor);

            if (this.cursor < 0)
                this.cursor = -this.cursor - 1;
            else
                this.cursor++;
        }

        @Override
		public boolean moveNext()
        {
            hp = null;
            hot = null;
			// loadMaintain runs first so cursor and range reflect inserts made since the last
			// step.
			loadMaintain();
			this.cursor--;

            // No store row pending: only cached positions are walked, down to ixStartRow.
            if (nextRow < 0)
            {
                if (this.cursor < ixStartRow)
                    return false;

                // Recording the key lets loadMaintain find this position again after later
                // inserts.
                lastRowIndex = owner.getOffsetFor(this.cursor);
            }
            else if (this.cursor >= ixStartRow)
            {
                // A store key above the cached key at cursor is a missing row belonging just above
                // cursor, so it is inserted at cursor+1 and cursor moves onto it; equal keys mean
                // the store row is the cached one. The store iterator advances either way.
                if (owner.store.keyAt(nextRow) > owner.getOffsetFor(this.cursor))
                {
                    owner.insertRow(nextRow, ++this.cursor);
                    ixEndRow++;
                }

                nextRow = rows2.next();
                lastRowIndex = owner.getOffsetFor(this.cursor);
            }
            else
            {
                // Cursor fell below the range while store rows remain: the pending row is inserted
                // at ixStartRow, and cursor, which was ixStartRow-1, moves back onto it.
                owner.insertRow(nextRow, ixStartRow);
                this.cursor++;
                ixEndRow++;
                nextRow = rows2.next();
                lastRowIndex = owner.getOffsetFor(this.cursor);
            }
            return true;
        }

        @Override
        public void resetIndex()
        {
            // The same start as the constructor: one past the range end.
            this.cursor = ixEndRow;
        }
    }

    public class ReverseEnumerator extends RowEnumerator
    {
		public ReverseEnumerator(SparseRowCache store, int startRow, int endRow)
        {
            super(store, startRow, endRow, false);
            // Cursor starts one below the range because moveNext increments before reading.
            this.cursor = ixStartRow - 1;
        }

        @Override
        public void skipTo(int row)
        {
            super.skipTo(row);
            // Example with cached keys 2, 5, 9: skipTo(5) finds position 1 and sets cursor 0,
            // skipTo(6) gets insertion point 2 and sets cursor 1; the next moveNext then lands on
            // key 5 or key 9.
            this.cursor = BinarySearch.search(owner, row, this.cursor);

            if (this.cursor < 0)
                this.cursor = -this.cursor - 2;
            else
                this.cursor--;
        }

        @Override
		public boolean moveNext()
        {
            hp = null;
            hot = null;
			loadMaintain();
			this.cursor++;

            // No store row pending: only cached positions are walked, up to ixEndRow.
            if (nextRow < 0)
            {
                if (this.cursor >= ixEndRow)
                    return false;

                lastRowIndex = owner.getOffsetFor(this.cursor);
            }
            else if (this.cursor < ixEndRow)
            {
				// A store key below the cached key at cursor is a missing row belonging at cursor,
				// so it is inserted there, pushing the cached row up, and the range end grows by
				// one.
				if (owner.store.keyAt(nextRow) < owner.getOffsetFor(this.cursor))
                {
                    owner.insertRow(nextRow, this.cursor);
                    ixEndRow++;
                }

                nextRow = rows2.next();
                lastRowIndex = owner.getOffsetFor(this.cursor);
            }
            else
            {
				// Cursor reached ixEndRow while store rows remain: the pending row is appended at
				// the end of the range.
				owner.insertRow(nextRow, this.cursor);
                ixEndRow++;
                nextRow = rows2.next();
                lastRowIndex = owner.getOffsetFor(this.cursor);
            }
            return true;
        }

        @Override
        public void resetIndex()
        {
            this.cursor = ixStartRow -1;
        }
    }
}
