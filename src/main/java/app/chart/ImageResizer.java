package app.chart;

/**
 * Moves the bounds of a cell block when rows or columns are inserted (count > 0) or deleted
 * (count < 0) at an index. The flag (removed[0]) is set when a deletion takes the whole block.
 */
public final class ImageResizer {
    private ImageResizer() {
    }

    /** New {first, last} of the span first..last after the change; removed[0] when it is deleted whole. */
    static int[] move(int first, int last, int index, int count, boolean[] removed) {
        removed[0] = false;
        if (count > 0) {
            if (index <= first) {
                first += count;
                last += count;
            } else if (index <= last) {
                last += count;
            }
        } else if (count < 0) {
            int end = index - count - 1;
            if (index <= first && end >= last) {
                removed[0] = true;
            } else if (end < first) {
                first += count;
                last += count;
            } else if (index <= last) {
                int before = index < first ? first - index : 0;
                int inside = Math.min(end, last) - Math.max(index, first) + 1;
                first -= before;
                last -= before + inside;
            }
        }
        return new int[] { first, last };
    }

    private static void setRows(CellRange2 r, int[] span) {
        r.firstRow = r.startRow = r.top = r.row1 = r.y = span[0];
        r.lastRow = r.endRow = r.bottom = r.row2 = span[1];
        r.height = span[1] - span[0] + 1;
    }

    private static void setColumns(CellRange2 r, int[] span) {
        r.firstColumn = r.firstCol = r.startColumn = r.left = r.col1 = r.x = span[0];
        r.lastColumn = r.lastCol = r.endColumn = r.right = r.col2 = span[1];
        r.width = span[1] - span[0] + 1;
    }

    /** Rows of a top/bottom box. */
    public static void shift(CellRange2 bounds, int index, int count, boolean[] removed) {
        if (bounds != null) {
            setRows(bounds, move(bounds.top, bounds.bottom, index, count, removed));
        }
    }

    /** Columns of a firstCol/lastCol range. */
    public static void shiftColumns(CellRange2 range, int index, int count, boolean[] removed) {
        setColumns(range, move(range.firstCol, range.lastCol, index, count, removed));
    }

    /** Rows of a firstRow/lastRow range. */
    public static void shiftRows(CellRange2 range, int index, int count, boolean[] removed) {
        setRows(range, move(range.firstRow, range.lastRow, index, count, removed));
    }

    /** Columns of a left/right box. */
    public static void resizeColumns(CellRange2 box, int index, int count, boolean[] removed) {
        setColumns(box, move(box.left, box.right, index, count, removed));
    }

    /** Rows of a top/bottom box. */
    public static void resizeRows(CellRange2 box, int index, int count, boolean[] removed) {
        setRows(box, move(box.top, box.bottom, index, count, removed));
    }

    /** Rows of a startRow/endRow range. */
    public static void adjustForInsert(CellRange2 range, int index, int count, boolean[] removed) {
        setRows(range, move(range.startRow, range.endRow, index, count, removed));
    }

    /** Columns of a startColumn/endColumn range. */
    public static void adjustForRemove(CellRange2 range, int index, int count, boolean[] removed) {
        setColumns(range, move(range.startColumn, range.endColumn, index, count, removed));
    }
}
