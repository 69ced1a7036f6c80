/*
 * Keeps a sheet's cell dependency graph: for each referenced single cell and each referenced
 * rectangular range, it stores the packed codes of the cells that depend on it. It also keeps, per
 * dependent cell, a Slot logging where those codes were stored. recordCell and recordRange write
 * into the index of the sheet holding the referenced cells, which is this table or another sheet's
 * table reached through the workbook, and log the location in the dependent's Slot; consume
 * replays that log to undo every registration and then drops the Slot. dispatch looks up a changed
 * row and column in both indexes and hands each dependent code to a Releaser, which resets the
 * cell, refreshes its formula range and dispatches again from that cell, so a change spreads
 * transitively across sheets. Every inner store keeps sorted arrays that double when full.
 */
package app.chart;

import java.util.Arrays;

/**
 * Tracks which cells depend on single cells and on cell ranges, and notifies
 * the dependent cells when a cell changes.
 */
public class SlotTable {

    /* ---- data members ---- */

    public DrawingList world;
    /** Slot table: index = cell index (dense). */
    public Slot[] slots;
    /** Single-cell dependencies: row → column → dependent cell codes. */
    public NodeIndex nodes;
    /** Range dependencies: first row → Records of the ranges starting there. */
    public IntRecordIndex ranges;

    /* ---- construction ---- */

    public SlotTable(DrawingList world) {
        // world supplies the cell count that sizes the slot array and, through its sheet, the
        // sheet index and workbook that every cross-sheet lookup below depends on.
        this.world = world;
        int n = world.cells.length;
        // The slot array starts with one entry per cell in the drawing list; ensureSlot
        // reallocates it at the then-current cell count when an index falls past its end.
        slots = new Slot[n];
        nodes = new NodeIndex();
        ranges = new IntRecordIndex();
    }


    /* ---- notification dispatch ---- */

    /**
     * Notifies every cell that depends on the cell at the given row and
     * column, either directly or through a range.
     */
    public void dispatch(int row, int col) {
        // Each dispatch builds its own Releaser bound to the workbook, so the codes it receives
        // can name a cell on any sheet and still be resolved.
        Releaser callback = new Releaser(world.sheet.getWorkbook());

        // The row lookup yields that row's column map, or null when no cell of the row is
        // referenced; forEach then passes every code stored under the column, highest code first.
        // Range dependents are scanned afterwards, and the count check skips that scan when no
        // range was ever registered.
        ShortIndex list = nodes.find(row);
        if (list != null) list.forEach(col, callback);

        /* range */
        if (ranges.getCount() > 0) ranges.forEachUpTo(row, (short)col, callback);

    }

    /* ---- register ranges ---- */

    public void recordCell(int nodeId, int destId, int rowOffset, int colId) {
        // ensureSlot creates the dependent's SmallSlot on first use and grows the slot array if
        // needed; the registration only proceeds when it returns true.
        if (!ensureSlot(nodeId)) return;

        /* register in the single-cell map of the referenced sheet */
        NodeIndex map;
        long node;
        // The entry is stored with the referenced sheet, in this table for a same-sheet reference
        // and in the other sheet's table otherwise, because dispatch runs on the sheet whose cell
        // changed.
        if (destId == world.sheet.getIndex()) {
            map = nodes;
            // Both branches produce the same code, this sheet's index packed with the dependent's
            // cell index, because destId equals this sheet's index here; Slot.drain rebuilds
            // exactly this code to remove it, and Releaser splits it again with sheetOf and
            // cellOf.
            node = ByteData.pack(destId, nodeId);
        } else {
            /* other sheet: the dependency lives in that sheet's SlotTable */
            map = world.sheet.getWorkbook().get(destId).getContent().drawings.slotTable.nodes;
            node = ByteData.pack(world.sheet.getIndex(), nodeId);
        }
        // The column list is a sorted set, so registering the same reference twice stores one
        // code. The dependent's Slot then logs Cell.pack(destId, rowOffset, colId), the three
        // values drain needs to find this entry again, and addLong also ignores duplicates.
        map.add(rowOffset, colId, node);

        /* remember the registration for cleanup */
        slots[nodeId].addLong(Cell.pack(destId, rowOffset, colId));
    }

    /**
     * Registers cell row as depending on a range in sheet desc. The Record constructor order shows
     * how the arguments are used: rowIndex is the range's first row and its bucket key, index its
     * last row, offset its first column and first its last column.
     */
    public void recordRange(int row, int desc, int rowIndex, int offset, int index, int first) {
        if (!ensureSlot(row)) return;

        IntRecordIndex map;
        long node;
        // As in recordCell, the range goes into the referenced sheet's table, and the stored code
        // is always this sheet's index packed with the dependent's cell index.
        if (desc == world.sheet.getIndex()) {
            map = ranges;
            node = ByteData.pack(desc, row);
        } else {
            map = world.sheet.getWorkbook().get(desc).getContent().drawings.slotTable.ranges;
            node = ByteData.pack(world.sheet.getIndex(), row);
        }

        /* add range to store */
        short ban1 = (short) offset;
        // Both column bounds are narrowed to short, the type that Record stores and that
        // forEachUpTo compares columns with, so they must fit in a short to be matched correctly.
        short ban2 = (short) first;

        // getOrAdd returns the existing Record when one with the same last row and column bounds
        // already sits under this first row, adding the code to it; otherwise it creates one, so
        // several dependents of one range share a single Record. The Record and its location
        // (sheet desc, first row) are then logged in the dependent's Slot for drain.
        Record entry = map.getOrAdd(rowIndex, ban1, index, ban2, node);

        /* remember the registration for cleanup */
        slots[row].addPending(desc, rowIndex, entry);
    }

    /* ---- unregister for recalc ---- */

    /**
     * Removes all dependency registrations made for the given cell.
     */
    public void consume(ByteData cell) {
        // A cell past the slot array, or one without a slot, has no registrations to undo. Nulling
        // the slot after drain means the next recordCell or recordRange for this cell starts from
        // a fresh, empty SmallSlot.
        if (cell.index < slots.length && slots[cell.index] != null) {
            slots[cell.index].drain(this, cell);
            slots[cell.index] = null;
        }
    }

    /* ---- internal implementations ---- */

    public final boolean ensureSlot(int index) {
        // Within range, an empty entry gets a new SmallSlot and returns true; an existing slot is
        // kept and its isDense answer decides, which is true for SmallSlot.
        if (index < slots.length) {
            if (slots[index] == null) {
                slots[index] = new SmallSlot();
                return true;
            }
            return slots[index].isDense();
        }

        // Past the end, the array is reallocated at the drawing list's current cell count and the
        // old slots are copied over; index must be below that count for the store that follows to
        // succeed.
        Slot[] ns = new Slot[world.cells.length];
        System.arraycopy(slots, 0, ns, 0, slots.length);
        slots = ns;

        slots[index] = new SmallSlot();

        return true;
    }

    /* ---- inner types ---- */
    /** Resets the cells whose codes it receives and notifies their dependents. */
    public class Releaser implements Callback {
        /**
         * Workbook used to turn the sheet part of each received code into that sheet's drawing
         * list.
         */
        public Workbook4 worlds;

        public Releaser(Workbook4 worlds) { this.worlds = worlds; }

        @Override
        public void accept(long node) {
            Workbook4 ws = worlds;
            // The code is split into sheet index and cell index, mirroring ByteData.pack in
            // recordCell and recordRange, so the dependent is resolved on its own sheet even when
            // the change came from another sheet.
            DrawingList world = ws.get(ByteData.sheetOf(node)).getContent().drawings;

            ByteData cell = world.getCell(ByteData.cellOf(node));

            // only cells in state 2 are reset and propagated
            if ((cell.getState() == 2)) {
                // The state is reset before the refresh and the recursive dispatch, so a cell
                // reached again through a cycle or a second path no longer has state 2 and is
                // skipped; this is what stops the propagation from revisiting cells endlessly.
                cell.setState((byte) 0);

                if (cell.hasFormula()) {
                    // A formula with an empty range needs no refresh; otherwise the range is
                    // refreshed on the dependent's own sheet before that cell's dependents are
                    // notified.
                    CellRange2 range =  cell.getFormula().getRange();

                    if (!range.isEmpty()) {
                        world.sheet.getContent().refresh(range,
                              range.start,
                              range.end,
                              new RefreshOptions(0),
                              false, false);
                    }
                }

                // notify the cell's own dependents
                world.slotTable.dispatch(cell.row, cell.column);
            }
        }
    }

    /**
     * Receives packed dependent codes from ShortIndex.forEach and Record.forEach; Releaser is the
     * implementation dispatch passes in.
     */
    public interface Callback {
        void accept(long node);
    }

    /* ---- inner type: Slot ---- */
    public class Slot {

        /** Codes of the single cells this cell is registered with. */
        public long[] longs;

        /** Range registrations of this cell. */
        public Pending[] pendings;

        public int longCount() {
            throw new NullPointerException();
        }

        public void addLong(long l) {
            throw new NullPointerException();
        }

        public int pendingCount() {
            throw new NullPointerException();
        }

        public void addPending(int row, int colId, Record entry) {
            throw new NullPointerException();
        }

        public void drain(SlotTable t, ByteData closingNode) {
            // The local named row holds this sheet's index; it is used both to rebuild the
            // dependent's code and to tell same-sheet registrations from cross-sheet ones.
            int row = t.world.sheet.getIndex();
            Workbook4 worlds = t
                    .world.sheet.getWorkbook();

            // This equals the code recordCell and recordRange stored, since both packed this
            // sheet's index with the dependent's cell index, so closingNode.index must be the cell
            // index that was used when registering.
            long node = ByteData.pack(row, closingNode.index);


            /* single-cell registrations */
            int lc = longCount();

            // Each logged long is Cell.pack(sheet, row, column) of a referenced cell; the code is
            // removed from that row and column in the referenced sheet's NodeIndex, which also
            // drops the column and then the row once they are empty.
            while (--lc > -1) {
                long code = longs[lc];
                int destId = Cell.sheetOf(code); /* sheet id */

                NodeIndex m = (row == destId) ?
                        t.nodes :
                        worlds.get(destId).getContent().drawings.slotTable.nodes;

                m.remove(Cell.rowOf(code), /* row */
                        Cell.columnOf(code), /* column id */
                         node);

            }
            /* range registrations */

            int pc = pendingCount();

            // For each range registration the code is removed from its Record, and only when
            // removeTime reports the Record empty is the Record taken out of the bucket keyed by
            // its first row in sheet pe.row; a Record still shared with other dependents stays in
            // place.
            while (--pc > -1) {
                Pending pe = pendings[pc];

                if (pe.entry.removeTime(node)) {
                    worlds.get(pe.row).getContent().drawings.slotTable.ranges.remove(pe.column, pe.entry);
                }
            }

        }

        public boolean isDense() {
            throw new NullPointerException();
        }


    }


    /* ---- inner type: SmallSlot extends Slot ---- */
    public class SmallSlot extends Slot {
        /** Number of used entries in longs. */
        public int longSize;

        /** Number of used entries in pendings. */
        public int pendSize;

        @Override
        public int longCount() {
            return longSize;
        }

        /**
         * Keeps longs as a sorted set of unique codes, which the binary search below relies on;
         * capacity starts at two and doubles when full.
         */
        @Override
        public void addLong(long l) {

            // The first two codes are placed without a search and ordered by hand; until it is
            // filled, the second array entry holds 0 and is ignored because longSize marks it
            // unused.
            if (longSize == 0) {
                longs = new long[] { l, 0L };
                longSize = 1;
            } else if (longSize == 1) {

                if (longs[0] > l) {
                    longs[1] = longs[0];
                    longs[0] = l;
                } else if (longs[0] < l) {
                    longs[1] = l;
                } else {
                    return; // already present
                }

                longSize = 2;
            } else {
                int offs = 0;
                int len = 0 + longSize;
                int index = Arrays.binarySearch(longs,
                        offs,
                        offs + len,
                        l);
                if (index > -1)
                    return; // already present
                // binarySearch encodes a missing key as -(insertion point) - 1, so this yields the
                // position that keeps longs sorted.
                index = -index - 1;

                // Example: longs {3, 5} at size 2, adding 4. The search returns -2, so index is 1,
                // and the array doubles to four entries: 3 is copied before the gap and 5 after
                // it, giving {3, 4, 5, 0} with longSize 3.
                if (longSize == longs.length) {
                    long[] nl = new long[longs.length << 1];
                    if (index > 0)
                        System.arraycopy(longs, 0, nl, 0, index);
                    if (index < longSize)
                        System.arraycopy(longs,
                                index,
                                nl,
                                index + 1,
                                longSize - index);
                    longs = nl;
                } else if (index < longSize) {
                    System.arraycopy(longs,
                            index,
                            longs,
                            index + 1,
                            longSize - index);
                }

                ++longSize;
                longs[index] = l;
            }
        }

        @Override
        public int pendingCount() {
            return pendSize;
        }

        @Override
        public void addPending(int row, int colId, Record entry) {
            // Pendings are unsorted, so duplicates are found by a linear scan on sheet, first row
            // and Record identity; new entries are appended, and the array doubles when full.
            if (pendSize == 0) {
                pendings = new Pending[] {
                        new Pending(row, colId, entry), null};
                pendSize = 1;
            } else if (pendSize == 1) {
                Pending p = pendings[0];

                if (p.row == row && p.column == colId
                        && p.entry == entry
                        )
                    return; // known pending entry

                pendings[1] = new Pending(row, colId, entry);
                pendSize = 2;
            } else {
                for (int i = pendSize - 1; i > -1; --i) {
                    Pending p = pendings[i];

                    if (p.row == row && p.column == colId
                            && p.entry == entry
                            )
                        return; // known pending entry
                }

                if (pendSize == pendings.length) {
                    Pending[] pl =
                        new Pending[pendSize << 1];
                    System.arraycopy(pendings, 0, pl, 0, pendSize);
                    pendings = pl;
                }
                pendings[pendSize] = new Pending(row, colId, entry);
                ++pendSize;
            }
        }

        @Override
        public boolean isDense() {
            return true;
        }

    }    /* ---- inner type: Pending ---- */
    /** A range registration: where its Record is stored, and the Record. */
    public class Pending {
        /** Sheet id of the table holding the Record. */
        public int row;

        /** First row of the range, the key the Record is stored under. */
        public int column;

        /* The Record holding the dependent cell codes. */
        public Record entry;

        public Pending(int row, int colId, Record entry) {
            this.row = row;
            column = colId;
            this.entry = entry;

        }
    }  /* ---- inner type: NodeIndex  ---- */
    /**
     * Sorted map from referenced row to a ShortIndex of columns, held as parallel keys and
     * children arrays of initial length 16; it implements Seekable so BinarySearch.searchInRange
     * can read keys through getOffsetFor and getCount.
     */
    public class NodeIndex implements Seekable {
        /** row keys (sorted, unique). */
        public int[] keys = new int[16];

        /** number of keys. */
        public int count = 0;

        /** column maps per row. */
        public ShortIndex[] children = new ShortIndex[16];


        /** get cell container */
        public ShortIndex find(int node) {
            // An empty index has no row to find, and the guard keeps searchInRange from being
            // called with an upper bound of -1.
            if (count < 1)
                return null;
            // The callers treat a negative result as -(insertion point) - 1 and a non-negative one
            // as the key's position.
            int index = BinarySearch.searchInRange(this, node, 0, count - 1);
            if (index < 0)
                return null;
            return children[index];
        }

        /** store: add the dependent code under the given row and column. */
        public void add(int node, int index, long l) {
            ShortIndex m;
            // The first row goes straight into entry 0 without a search.
            if (count < 1) {
                count = 1;
                keys[0] = node;
                children[0] = new ShortIndex();
                m = children[0];
            } else {
                // A known row reuses its column map. An unknown row is inserted at its sorted
                // position, either by shifting later rows right or, when keys is full, by copying
                // into arrays twice the size with a gap; keys and children always move together.
                int i = BinarySearch.searchInRange(this, node, 0, count - 1);
                if (i > -1) {
                    m = children[i];
                } else {
                    i = -i - 1;
                    if (keys.length == count) {
                        int c = count << 1;
                        int[] nk = new int[c];
                        ShortIndex[] cl = new ShortIndex[c];
                        if (i > 0) {
                            System.arraycopy(keys, 0, nk, 0, i);
                            System.arraycopy(children, 0, cl, 0, i);
                        }
                        if (i < count) {
                            System.arraycopy(keys, i, nk, i + 1,
                                    count - i);
                            System.arraycopy(children, i, cl, i + 1,
                                    count - i);

                        }
                        keys = nk;
                        children = cl;
                    } else if (i < count) {
                        System.arraycopy(keys, i, keys, i + 1,
                                count - i);
                        System.arraycopy(children, i, children, i + 1,
                                count - i);

                    }

                    ++count;
                    keys[i] = node;
                    children[i] = new ShortIndex();
                    m = children[i];

                }
            }
            // The code lands in the row's column map, which ignores a code already present under
            // that column.
            m.add(index, l);
        }

        public int getOffsetFor(int i) {
            return keys[i];
        }

        public int getCount() {
            return count;
        }

        /** remove the dependent code under the given row and column; drops
         * the row once it has no columns left. */
        public void remove(int node, int index, long l) {
            if (count < 1)
                return;
            // A missing row, or a code that ShortIndex.remove does not find, leaves the index
            // unchanged.
            int i = BinarySearch.searchInRange(this, node, 0, count - 1);
            if (i < 0)
                return;
            if (children[i].remove(index, l)) {
                // Once the row's last column is gone, later rows shift left and the freed tail
                // entry of children is nulled.
                if (children[i].getCount() < 1) {
                    --count;
                    if (i < count) {
                        System.arraycopy(keys, i + 1, keys, i,
                                count - i);
                        System.arraycopy(children, i + 1, children, i,
                                count - i);
                    }
                    children[count] = null;
                }
            }
        }

    }  /* ---- inner type: ShortIndex ---- */
    /**
     * Sorted map from column to a sorted set of dependent codes, held in the parallel arrays keys,
     * counts and values; it starts with room for two columns and doubles when full.
     */
    public class ShortIndex implements Seekable {
        /** column offsets (sorted, unique). */
        public short[] keys = new short[2];

        /** number of column offsets. */
        public int count = 0;

        /** long pointers for each column. */
        public long[][] values = new long[2][];

        /** counts of values stored per column offset. */
        public int[] counts = new int[2];

        /** store: add the code to the sorted list of the column. */
        public void add(int column, long l) {
            int index;

            // With no columns yet, count is raised here and control falls through to the shared
            // tail, which fills entry 0 as a new column.
            if (count < 1) {
                index = 0;
                ++count;
            } else {
                index = BinarySearch.searchInRange(this, column, 0, count - 1);

                // A known column gets the code inserted into its sorted list; a code already
                // present returns at once, so counts only grows for new codes.
                if (index > -1) {
                    long[] vl = values[index];
                    int c = counts[index];

                    int i = Arrays.binarySearch(vl,
                            0,
                            0 + c,
                            l);

                    if (i > -1) {
                        return;
                    }
                    i = -i - 1;
                    // When the column's list is full, it is copied into one twice as long with a
                    // gap at i, and values[index] is repointed because vl now refers to the new
                    // array.
                    if (c == vl.length) {
                        long[] nl = new long[c << 1];
                        if (i > 0)
                            System.arraycopy(vl, 0, nl, 0, i);
                        if (i < c)
                            System.arraycopy(vl,
                                    i,
                                    nl,
                                    i + 1,
                                    c - i);
                        vl = nl;
                        values[index] = nl;
                    } else if (i < c) {
                        System.arraycopy(vl,
                                i,
                                vl,
                                i + 1,
                                c - i);
                    }

                    counts[index] = c + 1;
                    vl[i] = l;

                    return;
                }
                /* unknown column: -> new entry */
                index = -index - 1;
                // A new column is inserted at its sorted position, moving keys, counts and values
                // in step so that the three arrays stay aligned.
                if (keys.length == count) {
                    int c = count << 1;
                    short[] nk = new short[c];
                    int[] cl = new int[c];
                    long[][] lp = new long[c][];
                    if (index > 0) {
                        System.arraycopy(keys, 0, nk, 0, index);
                        System.arraycopy(counts, 0, cl, 0, index);
                        System.arraycopy(values, 0, lp, 0, index);
                    }
                    if (index < count) {
                        System.arraycopy(keys, index, nk, index + 1,
                                count - index);
                        System.arraycopy(counts, index, cl, index + 1,
                                count - index);
                        System.arraycopy(values, index, lp, index + 1,
                                count - index);

                    }
                    keys = nk;
                    counts = cl;
                    values = lp;
                } else if (index < count) {
                    System.arraycopy(keys, index, keys, index + 1,
                            count - index);
                    System.arraycopy(counts, index, counts, index + 1,
                            count - index);
                    System.arraycopy(values, index, values, index + 1,
                            count - index);
                }
                ++count;
            }
            // Every new column starts with a two-entry list holding the code. The key is narrowed
            // to short, and searches compare against the sign-extended key from getOffsetFor, so a
            // column is only found again if it fits in a short.
            keys[index] = (short) column;
            counts[index] = 1;
            values[index] = new long[] { l, 0L };
        }

        /** remove the code from the column; drops the column when it held
         * only that code. Returns whether something was removed. */
        public boolean remove(int column, long l) {
            // With several codes, only the matching code leaves the column's list; a column
            // holding just the matching code is removed entirely.
            int index =
                BinarySearch.searchInRange(this, column, 0, count - 1);
            if (index < 0)
                return false; // unknown column

            int c = counts[index];

            if (c > 1) {
                long[] vl = values[index];

                int i = Arrays.binarySearch(vl,
                        0,
                        0 + c,
                        l);

                // Later codes shift left over the removed one; the last array entry keeps a stale
                // copy, but counts marks it unused.
                if (i > -1) {
                    counts[index] = c - 1;
                    if (i < c - 1)
                        System.arraycopy(vl, i + 1, vl, i, c - 1 - i);
                    return true;
                }

            } else if (values[index][0] == l) {
                // The column's only code matches, so the entry is cut from all three arrays and
                // the tail values entry is nulled; a single code that does not match falls through
                // to false.
                --count;
                if (index < count) {
                    System.arraycopy(keys, index + 1, keys, index, count - index);
                    System.arraycopy(values, index + 1, values, index, count - index);
                    System.arraycopy(counts, index + 1, counts, index, count - index);
                }
                values[count] = null;

                return true;
            }

            return false;
        }

        public int getOffsetFor(int i) {
            return keys[i];
        }

        public int getCount() {
            return count;
        }


        public void forEach(int column, Callback callback) {
            // Looks up one column and hands each of its codes to the callback, from the highest
            // code down; an empty index or an unknown column triggers no call.
            if (count < 1)
                return;
            int index = BinarySearch.searchInRange(this, column, 0, count - 1);
            if (index < 0)
                return;
            long[] vl = values[index];
            int c = counts[index];
            int i = c - 1;

            while (i > -1) {
                callback.accept(vl[i]);
                --i;
            }
        }

    }

    /* ---- inner type: IntRecordIndex ---- */
    public class IntRecordIndex implements Seekable {
        /** first rows of the ranges (sorted, unique). */
        public int[] keys = new int[16];

        /** number of rows. */
        public int count = 0;

        /** Record list for each row. */
        public Record[][] buckets = new Record[16][];

        /** number of Records stored per row. */
        public int[] counts = new int[16];

        /**
         * find a Record with the same key, add the time
         * or add a new key Record.
         */

        public Record getOrAdd(int row, short offset, int index,
                            short first, long l) {
            // Buckets are keyed by a range's first row and kept sorted; inside a bucket, Records
            // are unsorted and identified by last row and both column bounds. Zero or one keys are
            // handled without a binary search.
            Record[] vl;
            int i;
            if (count == 0) {
                count = 1;
                keys[0] = row;
                counts[0] = 1;
                buckets[0] = new Record[] {
                    new Record(index, offset, first, l), null};

                return buckets[0][0];
            }
            if (count == 1) {
                if (keys[0] < row) {
                    count = 2;
                    keys[1] = row;
                    counts[1] = 1;
                    buckets[1] = new Record[] {
                        new Record(index, offset, first, l), null};

                    return buckets[1][0];
                } else if (keys[0] > row) {
                    // Example: keys {10}, adding first row 4. Because 10 > 4, key 10 moves with
                    // its count and bucket to entry 1, and a new bucket for 4 takes entry 0.
                    count = 2;
                    keys[1] = keys[0];
                    counts[1] = counts[0];
                    buckets[1] = buckets[0];
                    keys[0] = row;
                    counts[0] = 1;
                    buckets[0] = new Record[] {
                        new Record(index, offset, first, l), null};

                    return buckets[0][0];              }
                else {
                    i = 0;
                }
            } else {
                i =
                    BinarySearch.searchInRange(this, row, 0, count - 1);
            }

            // In an existing bucket, a Record with the same last row and column bounds absorbs the
            // code through addTime; otherwise a new Record is appended, and the bucket doubles
            // when full.
            if (i > -1) {
                vl = buckets[i];
                int c = counts[i];

                if (c == 1) {
                    Record xe = vl[0];

                    if (xe.low == offset && xe.owner == index
                            && xe.high == first) {
                        xe.addTime(l);
                        return xe;
                    }

                } else {
                    for (int k = c - 1; k > -1; --k) {
                        Record xe = vl[k];

                        if (xe.low == offset && xe.owner == index
                                && xe.high == first) {
                            xe.addTime(l);
                            return xe;
                        }
                    }
                }

                if (c == vl.length) {
                    Record[] nl = new Record[c << 1];
                    System.arraycopy(vl, 0, nl, 0, c);

                    vl = nl;
                    buckets[i] = nl;
                }

                vl[c] = new Record(index, offset, first, l);
                ++counts[i];
                return vl[c];
            }

            // No bucket exists for this first row, so one is inserted at its sorted position;
            // keys, counts and buckets grow together to twice their size when full.
            i = -i - 1;

            if (count == keys.length) {
                int c = count << 1;
                int[] nk = new int[c];
                int[] cl = new int[c];
                Record[][] lp = new Record[c][];
                if (i > 0) {
                    System.arraycopy(keys, 0, nk, 0, i);
                    System.arraycopy(counts, 0, cl, 0, i);
                    System.arraycopy(buckets, 0, lp, 0, i);
                }
                if (i < count) {
                    System.arraycopy(keys, i, nk, i + 1,
                            count - i);
                    System.arraycopy(counts, i, cl, i + 1,
                            count - i);
                    System.arraycopy(buckets, i, lp, i + 1,
                            count - i);

                }
                keys = nk;
                counts = cl;
                buckets = lp;
            } else if (i < count) {
                System.arraycopy(keys, i, keys, i + 1,
                        count - i);
                System.arraycopy(counts, i, counts, i + 1,
                        count - i);
                System.arraycopy(buckets, i, buckets, i + 1,
                        count - i);
            }
            ++count;
            keys[i] = row;
            counts[i] = 1;
            buckets[i] = new Record[] {
                new Record(index, offset, first, l), null};

            return buckets[i][0];
        }

        /** remove a Record stored under the given row. */
        public void remove(int rowIndex, Record entry) {

            // Records are matched by identity, as handed out by getOrAdd; an unknown row or Record
            // leaves the index unchanged.
            if (count == 0)
                return;
            int i;
            if (count == 1) {
                if (keys[0] != rowIndex)
                    return;
                i = 0;
            } else {
                i = BinarySearch.searchInRange(this, rowIndex, 0, count - 1);

                if (i < 0)
                    return; // unknown row
            }
            Record[] vl = buckets[i];
            int c = counts[i];

            // A bucket whose only Record is the target is removed together with its key, closing
            // the gap in all three arrays; a bucket with more Records keeps its key and loses just
            // that Record, with later ones shifting left.
            if (c == 1) {
                if (vl[0] == entry) {
                    --count;
                    /* last Record of the row: remove the row */
                    System.arraycopy(keys, i + 1, keys, i, count - i);
                    System.arraycopy(counts, i + 1, counts, i, count - i);
                    System.arraycopy(buckets, i + 1, buckets, i, count - i);
                    buckets[count] = null;
                }

            } else {
                for (int j = c - 1; j > -1; --j) {
                    if (vl[j] == entry) {
                        /* remove the Record */
                        --counts[i];
                        System.arraycopy(vl, j + 1, vl, j, c - 1 - j);
                        vl[c - 1] = null;
                        break;
                    }
                }
            }
        }

        /** passes the codes of every Record whose range contains the given
         * row and column to the callback.
         */
        public void forEachUpTo(int rowIndex, short colId, Callback callback) {
            if (count < 1)
                return;

            // The scan is linear over the buckets in ascending key order and ends at the first key
            // greater than the row. Example: rows 3 to 8 and columns 2 to 5 sit under key 3 with
            // owner 8, low 2 and high 5. A change at row 6, column 4 passes all three checks and
            // notifies every code; a change at row 9 skips the range because owner 8 < 9.
            for (int i = 0; i < count; ++i) {

                if (keys[i] > rowIndex)
                    break; // remaining ranges start below the row

                int c = counts[i];

                if (c < 1)
                    continue;

                Record[] vl = buckets[i];

                for (int j = 0; j < c; ++j) {
                    Record rc = vl[j];

                    if (rc.owner < rowIndex)
                        continue;

                    if (rc.low <= colId && rc.high >= colId)
                        rc.forEach(callback);
                }
            }
        }

        @Override
        public int getOffsetFor(int i) {
            return keys[i];
        }

        @Override
        public int getCount() {
            return count;
        }

    }
    /* ---- inner type: Record ---- */
    /** Range entry: the last row and the column bounds of a range, together
     * with the codes of the cells that depend on it. */
    public class Record {
        /** Last row of the range. */
        public int owner;

        /** First column of the range. */
        public short low;

        /** Last column of the range. */
        public short high;

        /** codes of the dependent cells. */
        public long[] times = new long[2];

        /** number of stored codes. */
        public int count = 0;

        /**
         * A new Record starts with the code of the dependent that created it; later registrations
         * of the same range add further codes through addTime.
         */
        public Record(int owner, short low, short high, long time) {
            this.owner = owner;
            this.low = low;
            this.high = high;
            this.count = 1;
            times[0] = time;

        }

        public void addTime(long time) {
            // Keeps times a sorted set so binarySearch can find codes; the first two codes are
            // ordered by hand, and later ones are inserted at their search position, with the
            // array doubling when full.
            int index;

            // A Record emptied by removeTime is refilled from entry 0.
            if (count == 0) {
                count = 1;
                times[0] = time;
            } else if (count == 1) {
                if (times[0] == time)
                    return; // known time (long code)
                if (times[0] > time) {
                    times[1] = times[0];
                    times[0] = time;
                } else {
                    times[1] = time;
                }
                count = 2;
            } else {
                index = Arrays.binarySearch(times,
                        0,
                        0 + count,
                        time);

                if (index > -1)
                    return; // known time (long code)

                index = -index - 1;
                if (count == times.length) {
                    long[] nl = new long[count << 1];
                    if (index > 0)
                        System.arraycopy(times, 0, nl, 0, index);
                    if (index < count)
                        System.arraycopy(times,
                                index,
                                nl,
                                index + 1,
                                count - index);
                    times = nl;
                } else if (index < count) {
                    System.arraycopy(times,
                            index,
                            times,
                            index + 1,
                            count - index);
                }
                ++count;
                times[index] = time;
            }
        }

        /** removes the code; returns true when the Record is empty afterwards
         * or was already empty. */
        public boolean removeTime(long time) {
            // Only the one-code case can empty a Record, because removing from two or more codes
            // leaves at least one; so true means the Record holds no codes, and drain then unlinks
            // it with IntRecordIndex.remove.
            if (count == 0) {
                return true; // already empty
            } else if (count == 1) {
                if (times[0] == time) {
                    count = 0;
                    return true;
                }
            } else {
                int index = Arrays.binarySearch(times,
                        0,
                        0 + count,
                        time);

                if (index < 0)
                    return false; // unknown time (long code)
                --count;
                System.arraycopy(times, index + 1, times, index, count - index);
                return false;
            }

            return false;
        }

        /**
         * Codes are passed in ascending order, bounded by count rather than the array length,
         * because entries past count can hold stale codes after removeTime shifts.
         */
        public void forEach(Callback callback) {
            for (int i = 0; i < count; i++) {
                callback.accept(times[i]);
            }
        }

    }
}
