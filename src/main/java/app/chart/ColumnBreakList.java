/*
 * Keeps a list of page-break entries, each a column index with a row span, ordered by column and
 * then by start. findOrInsertBreak merges an overlapping span into an entry at the same column, or
 * inserts a new entry at its sorted place. The three-argument addBreak appends without ordering,
 * and shiftBreaks moves or drops entries as columns are inserted or deleted.
 */
package app.chart;

import com.aspose.cells.CellsException;

import app.util.collections.ListUtils;

public class ColumnBreakList extends ItemList11 {
    public ColumnBreakList() {
    }

    public void addBreak(int start, int column) {
        // The start argument is not used; the break covers rows 0 to RangeCheck.MAX_ROW at the
        // given column.
        this.addBreak(0, RangeCheck.MAX_ROW, column);
    }

    public void addBreak(int start, int end, int idx) {
        RowBreakEntry e = new RowBreakEntry(idx);
        e.setStart(start);
        e.setEnd(end);
        ListUtils.addAndIndex(this.items, e);
    }

    public int findBreak(int start, int end) {
        // Uses end as the column index with the full row span; start is not used.
        return this.findOrInsertBreak(0, RangeCheck.MAX_ROW, end);
    }

    // Merges the range into an existing break at the same index, or inserts a new one in sorted order.
    public int findOrInsertBreak(int start, int end, int idx) {
        // The 1024 limit is checked before searching, so when the list is full even a call that
        // would only widen an entry throws.
        if (this.items.size() >= 1024) {
            throw new CellsException(10, "The count of VPageBreaks cannot be larger than 1024.");
        } else {
            int index = -1;

            for(int i = 0; i < this.items.size(); ++i) {
                // Example: with one entry at column 3 spanning 0-10, (5, 20, 3) widens it to 0-20
                // and returns 0, while (0, 4, 2) meets column 3 first and inserts at index 0.
                RowBreakEntry e = this.get(i);
                if (e.getColumn() == idx) {
                    if (end < e.getStart()) {
                        index = i;
                        break;
                    }

                    if (start <= e.getEnd()) {
                        e.setStart(Math.min(start, e.getStart()));
                        e.setEnd(Math.max(end, e.getEnd()));
                        return i;
                    }
                } else if (e.getColumn() > idx) {
                    index = i;
                    break;
                }
            }

            RowBreakEntry bb = new RowBreakEntry(idx);
            bb.setStart(start);
            bb.setEnd(end);
            if (index != -1) {
                this.items.add(index, bb);
                return index;
            } else {
                ListUtils.addAndIndex(this.items, bb);
                return this.items.size() - 1;
            }
        }
    }

    @Override
    public void removeAt(int i) {
        RowBreakEntry bb = this.get(i);
        super.removeAt(i);
    }

    public void shiftBreaks(int row, int rows) {
        for(int i = 0; i < this.items.size(); ++i) {
            RowBreakEntry bb = this.get(i);
            if (bb.getColumn() >= row) {
                // A negative rows deletes columns row to row - rows - 1. With row 5 and rows -3,
                // breaks at 5, 6 and 7 are removed and one at 10 moves to 7; i is decremented so
                // the next entry is not skipped.
                if (rows < 0) {
                    if (row - rows > bb.getColumn()) {
                        this.items.remove(i);
                        --i;
                        continue;
                    }

                    int val = bb.getColumn() + rows;
                    if (val < row) {
                        val = row;
                    }

                    bb.setColumn(val);
                } else {
                    bb.setColumn(bb.getColumn() + rows);
                }
            }
        }

    }

    public int findBreakAt(int column) {
        return this.findOrInsertBreak(0, RangeCheck.MAX_ROW, column);
    }

    @Override
    public RowBreakEntry get(int i) {
        return (RowBreakEntry)this.items.get(i);
    }
}
