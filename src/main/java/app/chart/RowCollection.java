/*
 * Keeps one sheet's row table (the SheetCells in cells) and answers row and cell lookups, inserts,
 * removals, shifts, copies and clears against it. It also builds the interpolator that maps rows
 * to per-row values read from that table. Lookups go through rowLookup, whose strategy setCells
 * picks. Edits that move or remove rows reset rowLookup, and most of them also call
 * sheet.invalidateCellCount, so later lookups see the new layout. Iteration reads cache, which
 * initRows and rebuildRows replace. setInterpolation replaces interpolator as a whole from the
 * table's current contents.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;

import java.util.Iterator;

public class RowCollection implements Iterable {
    public CalcContext sheet;
    /**
     * Row set that iterator reads; initRows installs a DefaultRowSet and rebuildRows replaces it
     * only while the table has rows.
     */
    public CacheAccess cache;
    /**
     * Starts as a DefaultInterpolator and is replaced as a whole by each setInterpolation call.
     */
    public Interpolator interpolator;
    /**
     * Assign through setCells, which also rebuilds rowLookup for the new table.
     */
    public SheetCells cells;
    /**
     * Lookup strategy over cells; it is reset after edits that insert, move or remove rows.
     */
    public NodeLookup rowLookup;
    public byte flags;
    public ColumnWidthTable heights;

    /**
     * Builds the heights table, then sets cells and the lookup, then the row set and the
     * interpolator, both of which receive this collection.
     */
    public RowCollection(CalcContext sheet, SheetCells cells) {
        this.sheet = sheet;
        this.heights = new ColumnWidthTable(sheet);
        setCells(cells);
        initRows();
        initInterpolator();
    }

    /**
     * Inserts a fresh node for row at table position pos, which must be the insertion point
     * (copyRows passes -pos-1 from a negative rowIndexOf), and wraps the new child in a Row2. The
     * lookup is reset because entries after pos move by one; the cell count is invalidated only
     * when isNew is set.
     */
    public Row2 insertRow(int row, int pos, boolean isNew) {
        CellValue v = new CellValue();
        v.initForRow(row, sheet);
        int i = cells.buildNode(pos, v, -1);
        CellRow mr = cells.childAt(i);
        if(isNew) sheet.invalidateCellCount();
        rowLookup.reset();
        return new Row2(sheet, this, mr, true);
    }

    /**
     * Delegates to whichever lookup setCells chose, passing add, inRange and inBounds through
     * unchanged.
     */
    public Row2 findRow(int i, boolean add, boolean inRange, boolean inBounds) {
        return rowLookup.findNodeEx(i, add, inRange, inBounds);
    }

    /**
     * checkLimits doubles as the row's inRange flag and inBounds is always true; a missing row
     * returns null before findCell is reached.
     */
    public Cell getCell(int row, int col, boolean add, boolean onlyExisting, boolean checkLimits) {
        Row2 r = findRow(row, add, checkLimits, true);
        if (r == null) return null;
        return r.findCell(this, col, add, onlyExisting, checkLimits);
    }

    public void initRows() {cache = new DefaultRowSet(sheet, this);}

    /**
     * The height is truncated to an int before use, e.g. 15.75 becomes 15; every row in the table
     * then gets removeRange with that value followed by writeCollapsed with customSize.
     */
    public void setRowHeights(double height, boolean customSize) {
        IntCursor c = cells.cursor();
        int pos;
        int i = (int) height;
        while ((pos = c.next()) > -1) {
            CellRow mr = cells.childAt(pos);
            mr.removeRange(i);
            Row2.writeCollapsed(mr, customSize);
        }
    }

    /**
     * On an empty table the previous cache is kept, so iterator still reads the old row set.
     */
    public void rebuildRows(int perspective) {
        if (cells.size() > 0) cache = cells.createStream(sheet, this, perspective);
    }

    /**
     * Works on child positions inside each row: the span position..last is handed to
     * ReferenceAdjuster and later children move back by rows; deleteColumns calls this. An empty
     * table returns before anything is invalidated.
     */
    public void shiftRows(int position, int rows) {
        if (cells.size() < 1) return;
        sheet.invalidateCellCount();
        rowLookup.reset();
        // Inclusive end, e.g. position 5 with rows 3 gives last 7 and exclLast 8.
        int last = position + rows - 1;

        int exclLast = position + rows;
        // Drawing formulas are clipped only when drawings exist: the first rectangle is 0..MAX_ROW
        // by position..last, the second 0..MAX_ROW by exclLast..MAX_COLUMN.
        if (sheet.drawings.count > 0)
            pruneReferences(Rectangle.of(0, position, RangeCheck.MAX_ROW, last),
                Rectangle.of(0, exclLast, RangeCheck.MAX_ROW, RangeCheck.MAX_COLUMN));
        IntCursor ri = cells.cursor();
        int ridx, diff, from;
        IntCursor inIndex;
        CellRow mr;
        while ((ridx = ri.next()) >= 0) {
            mr = cells.childAt(ridx);
            if (mr.childCount() > 0) {
                // Adjusting may remove every child of the row, so childCount is tested again
                // before shifting.
                ReferenceAdjuster.adjust(sheet, mr, position, last);
                if (mr.childCount() > 0) {
                    if (sheet.drawings.count > 0) {
                        // Per-child shifting by -rows from position runs only when the sheet has
                        // drawings.
                        inIndex = mr.childCursor();
                        while ((diff = inIndex.next()) >= 0)
                            Cell.shiftWithin(mr, diff, position, -rows, sheet.getWorkbook(), true);
                    }
                    // indexFor returns -(point)-1 when last + 1 has no child, e.g. -3 becomes 2,
                    // so from is the first child past the removed span; shiftFrom moves it and all
                    // later children back by rows.
                    from = mr.indexFor(last + 1);
                    if (from < 0) from = -from - 1;
                    mr.shiftFrom(from, -rows);
                }
            }
        }
    }

    /**
     * A null range cursor means no rows fall in firstRow..lastRow; the method then returns before
     * flushing the recalc queue or invalidating the count.
     */
    public void clearRange(int firstRow, int firstCol, int lastRow, int lastCol) {
        IntCursor c = cells.rangeCursor(firstRow, lastRow, false);
        if (c == null) return;
        sheet.getWorkbook().getRecalcQueue().flush();
        int i;
        CellRow mr;
        while ((i = c.next()) > -1) {
            mr = cells.childAt(i);
            ReferenceAdjuster.adjust(sheet, mr, firstCol, lastCol);
            // After firstCol..lastCol are adjusted in the row, its new size is handed back to the
            // cursor at index i before the next step.
            c.replace(mr.getSize(), i);
        }
        sheet.invalidateCellCount();
    }

    /**
     * Rebuilds interpolator from each row's value as read by Row2.readOutlineLevel, measured
     * against outlineDefault; only rows that differ from it are stored. Perspective 0 gives pixel
     * values behind a ScaleFactor. Perspective 1 gives raw values behind a LinearConverter or,
     * when avoidDateValues is set and a value passes DateInterpolator.isInPixelTable, converted
     * values behind a DateInterpolator. Any other perspective builds a CompositeTransform holding
     * both halves. Storage is a FixedValue without stored rows, a dense table when the highest row
     * is small, else sparse arrays.
     */
    public void setInterpolation(int perspective, boolean avoidDateValues) {
        // Shared-format sheets use 0 as the default; others use the sheet's default row height in
        // twips.
        int outlineDefault = !sheet.isSharedFormat() ? sheet.getDefaultRowHeightTwips() : 0;
        int count = cells.size();
        // With no rows every row takes the default, so a constant FixedValue is enough.
        if (count < 1) {
            double scale;
            switch (perspective) {
                case 0:
                    // Screen dpi over 1440 twips per inch turns twips into pixels, e.g. at 96 dpi
                    // a 300-twip default maps to about 20 pixels, and the int cast truncates any
                    // fraction.
                    scale = UnitConverter.getScreenDpi() / 1440d;
                    interpolator = new SimpleInterpolator(new ScaleFactor(scale),
                        new FixedValue((int) (outlineDefault * scale)));
                    return;
                case 1:
                    // A DateInterpolator converts the default only when date values are to be
                    // avoided and the default falls in its table.
                    if (avoidDateValues && DateInterpolator.isInPixelTable(outlineDefault)) {
                        ValueConverter vConv = new DateInterpolator(UnitConverter.getScreenDpi() / 1440d);
                        interpolator = new SimpleInterpolator(vConv, new FixedValue(vConv.convert(outlineDefault)));
                        return;
                    }
                    interpolator = new SimpleInterpolator(new LinearConverter(UnitConverter.getScreenDpi() / 1440d),
                        new FixedValue(outlineDefault));
                    return;
                default:
                    scale = UnitConverter.getScreenDpi() / 1440d;
                    // safe is the default in pixels, used for the ScaleFactor half of the
                    // composite.
                    int safe = (int) (outlineDefault * scale);
                    if (avoidDateValues && DateInterpolator.isInPixelTable(outlineDefault)) {
                        ValueConverter vConv = new DateInterpolator(scale);
                        int j = vConv.convert(outlineDefault);
                        interpolator = new CompositeTransform(vConv, new FixedValue(j),
                            new ScaleFactor(scale), new FixedValue(safe));
                    } else {
                        interpolator = new CompositeTransform(new LinearConverter(scale),
                            new FixedValue(outlineDefault), new ScaleFactor(scale), new FixedValue(safe));
                    }
                    return;
            }
        }
        // count drops by one for each row read, so after the first pass it holds the rows still
        // unread.
        IntCursor c = cells.openCursor(-1, -1, true);
        // At most half the rows plus one are held at first, e.g. 10 rows give 6 slots; last points
        // at the next free slot from the back.
        int slots = (count >> 1) + 1;
        int[] rowIndexes = new int[slots];
        int[] heights = new int[slots];
        int last = slots - 1;
        int i, j;
        // rows arrive in descending order, so the arrays are filled from the end
        while (last > -1) {
            if ((i = c.next()) < 0) break;
            count--;
            // Rows equal to the default are only counted, never stored.
            if ((j = Row2.readOutlineLevel(cells, i)) != outlineDefault) {
                rowIndexes[last] = cells.rowOf(i);
                heights[last] = j;
                last--;
            }
        }
        // Rows left unread mean the first pass stopped because every slot was filled.
        if (count > 0) {
            // Since rows arrive descending, the slot at top holds the highest row stored.
            int top = slots - 1;
            // small highest row: use tables indexed directly by row
            if (rowIndexes[top] < (slots << 1) + slots) {
                double scale;
                int range;
                switch (perspective) {
                    case 0: {
                        scale = UnitConverter.getScreenDpi() / 1440d;
                        int safe = (int) (outlineDefault * scale);
                        // The dense threshold is three times slots, e.g. 6 slots allow a highest
                        // row up to 17; the table has one entry per row from 0 to that row,
                        // prefilled with the default.
                        range = rowIndexes[top] + 1;
                        int[] table = new int[range];
                        ArrayFill.fill(table, 0, range, safe);
                        // Stored rows are written first, then the rows the cursor has not yet
                        // returned, all converted to pixels and truncated.
                        for (int k = 0; k < slots; k++) table[rowIndexes[k]] = (int) (heights[k] * scale);
                        while ((i = c.next()) >= 0) {
                            j = cells.rowOf(i);
                            table[j] = (int) (Row2.readOutlineLevel(cells, i) * scale);
                        }
                        interpolator = new SimpleInterpolator(new ScaleFactor(scale), new DenseIntFunction(safe, table));
                        return;
                    }
                    case 1: {
                        range = rowIndexes[top] + 1;
                        int[] table = new int[range];
                        ValueConverter vConv;
                        boolean converted;
                        // The converter starts at scale 1.0 while the table holds unscaled values;
                        // the screen scale is set on it only after the table is complete.
                        if (avoidDateValues && DateInterpolator.isInPixelTable(outlineDefault)) {
                            vConv = new DateInterpolator(1.0);
                            outlineDefault = vConv.convert(outlineDefault);
                            converted = true;
                        } else {
                            vConv = new LinearConverter(1.0);
                            converted = false;
                        }
                        ArrayFill.fill(table, 0, range, outlineDefault);
                        // Walks stored rows from the highest down, matching the cursor order, so
                        // rows below the current one still hold the prefilled default.
                        for (; top > -1; top--) {
                            if (avoidDateValues) {
                                if (converted) table[rowIndexes[top]] = vConv.convert(heights[top]);
                                else {
                                    i = heights[top];
                                    // First date-table value on the linear path: lower rows are
                                    // refilled with the converted default, this row is converted,
                                    // and higher rows, written raw earlier, are converted in
                                    // place. E.g. with range 10 and row 4, entries 0-3 take the
                                    // converted default and 5-9 are converted from their current
                                    // values.
                                    if (DateInterpolator.isInPixelTable(i)) {
                                        vConv = new DateInterpolator(1.0);
                                        outlineDefault = vConv.convert(outlineDefault);
                                        j = rowIndexes[top];
                                        ArrayFill.fill(table, 0, j, outlineDefault);
                                        table[j] = vConv.convert(i);
                                        for (int k = j + 1; k < range; k++) table[k] = vConv.convert(table[k]);
                                        converted = true;
                                    } else table[rowIndexes[top]] = i;
                                }
                            } else table[rowIndexes[top]] = heights[top];
                        }
                        // Unread rows follow the same rule, including the switch to date
                        // conversion on the first qualifying value; rows equal to the default are
                        // written too.
                        while ((i = c.next()) >= 0) {
                            if (avoidDateValues) {
                                if (converted) {
                                    table[cells.rowOf(i)] = vConv.convert(Row2.readOutlineLevel(cells, i));
                                    continue;
                                }
                                j = Row2.readOutlineLevel(cells, i);
                                if (DateInterpolator.isInPixelTable(j)) {
                                    vConv = new DateInterpolator(1.0);
                                    outlineDefault = vConv.convert(outlineDefault);
                                    int row = cells.rowOf(i);
                                    ArrayFill.fill(table, 0, row, outlineDefault);
                                    table[row] = vConv.convert(j);
                                    for (int k = row + 1; k < range; k++) table[k] = vConv.convert(table[k]);
                                    converted = true;
                                    continue;
                                }
                                table[cells.rowOf(i)] = j;
                                continue;
                            }
                            table[cells.rowOf(i)] = Row2.readOutlineLevel(cells, i);
                        }
                        vConv.setScale(UnitConverter.getScreenDpi() / 1440d);
                        interpolator = new SimpleInterpolator(vConv, new DenseIntFunction(outlineDefault, table));
                        return;
                    }
                    default: {
                        // Two dense tables are built side by side: pixels holds each value times
                        // scale, truncated, for the ScaleFactor half; table holds raw or converted
                        // values for the converter half, with the same switch to date conversion
                        // as perspective 1.
                        scale = UnitConverter.getScreenDpi() / 1440d;
                        int safe = (int) (outlineDefault * scale);
                        range = rowIndexes[top] + 1;
                        int[] table = new int[range];
                        int[] pixels = new int[range];
                        ArrayFill.fill(pixels, 0, range, safe);
                        ValueConverter vConv;
                        boolean converted;
                        if (avoidDateValues && DateInterpolator.isInPixelTable(outlineDefault)) {
                            vConv = new DateInterpolator(scale);
                            outlineDefault = vConv.convert(outlineDefault);
                            converted = true;
                        } else {
                            vConv = new LinearConverter(scale);
                            converted = false;
                        }
                        ArrayFill.fill(table, 0, range, outlineDefault);
                        for (; top > -1; top--) {
                            i = heights[top];
                            j = rowIndexes[top];
                            // The pixel entry always comes from the raw value, even after the
                            // switch to date conversion.
                            pixels[j] = (int) (i * scale);
                            if (avoidDateValues) {
                                if (converted) table[j] = vConv.convert(i);
                                else if (DateInterpolator.isInPixelTable(i)) {
                                    vConv = new DateInterpolator(scale);
                                    outlineDefault = vConv.convert(outlineDefault);
                                    ArrayFill.fill(table, 0, j, outlineDefault);
                                    // The loop after this line converts every entry above j, which
                                    // were written raw before the switch.
                                    table[j] = vConv.convert(i);
                                    while (++j < range) table[j] = vConv.convert(table[j]);
                                    converted = true;
                                } else table[j] = i;
                            } else table[j] = i;
                        }
                        while ((i = c.next()) >= 0) {
                            j = cells.rowOf(i);
                            int height = Row2.readOutlineLevel(cells, i);
                            pixels[j] = (int) (height * scale);
                            if (avoidDateValues) {
                                if (converted) table[j] = vConv.convert(height);
                                else if (DateInterpolator.isInPixelTable(height)) {
                                    vConv = new DateInterpolator(scale);
                                    outlineDefault = vConv.convert(outlineDefault);
                                    ArrayFill.fill(table, 0, j, outlineDefault);
                                    table[j] = vConv.convert(height);
                                    while (++j < range) table[j] = vConv.convert(table[j]);
                                    converted = true;
                                } else table[j] = height;
                            } else table[j] = height;
                        }
                        interpolator = new CompositeTransform(vConv, new DenseIntFunction(outlineDefault, table),
                            new ScaleFactor(scale), new DenseIntFunction(safe, pixels));
                        return;
                    }
                }
            }
            // keep collecting, growing the arrays at the front when they are full
            while ((i = c.next()) >= 0) {
                j = Row2.readOutlineLevel(cells, i);
                if (j != outlineDefault) {
                    // When the slots are full the arrays gain count new slots at the front, the
                    // old contents move to the back and last becomes count - 1. E.g. 6 slots with
                    // 10 rows left give length 16 with the old data at 10-15. As count includes
                    // this row and drops by one per row, the new slots fit every remaining row.
                    if (last < 0) {
                        int length = rowIndexes.length + count;
                        int[] grownRows = new int[length];
                        System.arraycopy(rowIndexes, 0, grownRows, count, rowIndexes.length);
                        int[] grownHeights = new int[length];
                        System.arraycopy(heights, 0, grownHeights, count, heights.length);
                        last = count - 1;
                        heights = grownHeights;
                        rowIndexes = grownRows;
                    }
                    rowIndexes[last] = cells.rowOf(i);
                    heights[last] = j;
                    last--;
                }
                count--;
            }
        }
        // Unused front slots are cut so the arrays start at the first stored row, e.g. length 6
        // with last 3 keeps entries 4-5; with no stored row both arrays become null and a constant
        // default is used. A full array (last -1) is kept as is.
        if (last > -1) {
            int first = last + 1;
            if (rowIndexes.length != first) {
                int length = rowIndexes.length - first;
                int[] trimmedRows = new int[length];
                System.arraycopy(rowIndexes, first, trimmedRows, 0, length);
                int[] trimmedHeights = new int[length];
                System.arraycopy(heights, first, trimmedHeights, 0, length);
                rowIndexes = trimmedRows;
                heights = trimmedHeights;
            } else {
                rowIndexes = null;
                heights = null;
            }
        }
        double scale;
        // From here rowIndexes, when present, ascends, because descending rows were stored from
        // the back.
        switch (perspective) {
            case 0:
                scale = UnitConverter.getScreenDpi() / 1440d;
                if (rowIndexes == null) {
                    interpolator = new SimpleInterpolator(new ScaleFactor(scale),
                        new FixedValue((int) (outlineDefault * scale)));
                    return;
                }
                // Stored values are turned into pixels in place before being handed to
                // SparseIntFunction.
                for (int k = 0; k < heights.length; k++) heights[k] = (int) (heights[k] * scale);
                interpolator = new SimpleInterpolator(new ScaleFactor(scale),
                    new SparseIntFunction((int) (outlineDefault * scale), rowIndexes, heights));
                return;
            case 1:
                // Date conversion is used when the default or any stored value lies in the date
                // table; then the default and every stored value go through a screen-scaled
                // DateInterpolator.
                if (avoidDateValues) {
                    boolean dateCheck = DateInterpolator.isInPixelTable(outlineDefault);
                    if (!dateCheck && heights != null) {
                        for (int k = 0; k < heights.length; k++) {
                            if (DateInterpolator.isInPixelTable(heights[k])) {
                                dateCheck = true;
                                break;
                            }
                        }
                    }
                    if (dateCheck) {
                        ValueConverter cv = new DateInterpolator(UnitConverter.getScreenDpi() / 1440d);
                        int convertedDefault = cv.convert(outlineDefault);
                        if (rowIndexes == null) {
                            interpolator = new SimpleInterpolator(cv, new FixedValue(convertedDefault));
                            return;
                        }
                        for (int k = 0; k < heights.length; k++) heights[k] = cv.convert(heights[k]);
                        interpolator = new SimpleInterpolator(cv, new SparseIntFunction(convertedDefault, rowIndexes, heights));
                        return;
                    }
                }
                scale = UnitConverter.getScreenDpi() / 1440d;
                if (rowIndexes == null) {
                    interpolator = new SimpleInterpolator(new LinearConverter(scale),
                        new FixedValue(outlineDefault));
                    return;
                }
                interpolator = new SimpleInterpolator(new LinearConverter(scale),
                    new SparseIntFunction(outlineDefault, rowIndexes, heights));
                return;
            default:
                scale = UnitConverter.getScreenDpi() / 1440d;
                int safe = (int) (outlineDefault * scale);
                if (rowIndexes == null) {
                    if (avoidDateValues && DateInterpolator.isInPixelTable(outlineDefault)) {
                        ValueConverter vConv = new DateInterpolator(scale);
                        j = vConv.convert(outlineDefault);
                        interpolator = new CompositeTransform(vConv, new FixedValue(j),
                            new ScaleFactor(scale), new FixedValue(safe));
                    } else {
                        interpolator = new CompositeTransform(new LinearConverter(scale),
                            new FixedValue(outlineDefault), new ScaleFactor(scale), new FixedValue(safe));
                    }
                    return;
                }
                // pixels pairs with rowIndexes, one raw value times scale, truncated, per stored
                // row.
                int[] pixels = new int[heights.length];
                if (avoidDateValues) {
                    ValueConverter vConv;
                    boolean converted;
                    if (DateInterpolator.isInPixelTable(outlineDefault)) {
                        vConv = new DateInterpolator(scale);
                        outlineDefault = vConv.convert(outlineDefault);
                        converted = true;
                    } else {
                        vConv = new LinearConverter(scale);
                        converted = false;
                    }
                    // Entries are scanned in ascending row order; on the first date-table value
                    // the default and all earlier entries, still raw, are converted, and later
                    // entries are converted as they come.
                    for (int k = 0; k < heights.length; k++) {
                        i = heights[k];
                        if (converted) {
                            heights[k] = vConv.convert(i);
                            pixels[k] = (int) (i * scale);
                        } else if (DateInterpolator.isInPixelTable(i)) {
                            vConv = new DateInterpolator(scale);
                            outlineDefault = vConv.convert(outlineDefault);
                            heights[k] = vConv.convert(i);
                            pixels[k] = (int) (i * scale);
                            for (int n = 0; n < k; n++) heights[n] = vConv.convert(heights[n]);
                            converted = true;
                        } else {
                            pixels[k] = (int) (i * scale);
                        }
                    }
                    interpolator = new CompositeTransform(vConv, new SparseIntFunction(outlineDefault, rowIndexes, heights),
                        new ScaleFactor(scale), new SparseIntFunction(safe, rowIndexes, pixels));
                    return;
                }
                for (int k = 0; k < heights.length; k++) pixels[k] = (int) (heights[k] * scale);
                interpolator = new CompositeTransform(new LinearConverter(scale),
                    new SparseIntFunction(outlineDefault, rowIndexes, heights),
                    new ScaleFactor(scale),
                    new SparseIntFunction(safe, rowIndexes, pixels));
        }
    }

    /**
     * The lookup kind follows the sheet and table state at call time: ExtendedRowLookup when
     * sheet.isRecalcOnRead(), else CachedRowLookup when the table is ready, else SimpleRowLookup.
     */
    public void setCells(SheetCells newCells) {
        cells = newCells;
        rowLookup = sheet.isRecalcOnRead() ? new ExtendedRowLookup(sheet, this) :
            newCells.isReady() ? new CachedRowLookup(10, sheet, this) :
                new SimpleRowLookup(sheet, this);
    }

    /**
     * The row is located through this collection's lookup, but its bytes are read and written in
     * the TreeBuilder argument, which shadows the cells field. Nothing happens unless the row
     * exists and its flag bit is set; that bit is then cleared. A positive height is stored in
     * twentieths, rounded half up, e.g. 15.03 gives (int) 301.1 = 301, and written only when it
     * differs from countAt.
     */
    public void setRowHeight(TreeBuilder cells, int row, double height) {
        int cs = rowIndexOf(row);
        if (cs > -1) {
            byte flagBits = cells.readByte(cs, 0);
            if (!CellValue.isFlagged(flagBits)) return;
            cells.setByteAt(cs, 0, CellValue.withFlagged(flagBits, false));
            int units;
            if (height > 0 && cells.countAt(cs) != (units = (int) (height * 20 + 0.5))) {
                cells.writeByte(cs, units);
            }
        }
    }

    public void setRowHeightRange(TreeBuilder b, int pos, int rows, double height) {
        if (rows == 1) {
            setRowHeight(b, pos, height);
            return;
        }
        // The range pos..pos+rows-1 is inclusive, e.g. pos 4 with rows 3 covers rows 4-6; a null
        // cursor means none of them exist.
        IntCursor c = b.rangeCursor(pos, rows + pos - 1, false);
        if (c == null) return;
        int stylePos;
        byte fBits;
        if (height > 0) {
            // The height is converted once to twentieths, rounded as in setRowHeight, and written
            // only to marked entries, whose mark is cleared.
            short hts = (short) (height * 20 + 0.5);
            CellValue v = new CellValue();
            CellValue read;
            while ((stylePos = c.next()) > -1) {
                read = b.readBits(stylePos, v, 1);
                if(read.isMarked()) {
                    read.setMarked(false);
                    read.height = hts;
                    b.writeBits(stylePos, read, 5);
                }
            }
        } else
            while ((stylePos = c.next()) > -1) {
                // With a non-positive height only the flag bit of flagged entries is cleared; no
                // height is written.
                fBits = b.readByte(stylePos, 0);
                if (!CellValue.isFlagged(fBits)) continue;
                b.setByteAt(stylePos, 0, CellValue.withFlagged(fBits, false));
            }
    }

    /**
     * Copies count rows starting at from in source onto rows starting at to here, replacing each
     * target row's cells; a missing source row clears the matching target row. The target rows are
     * invalidated before anything is copied.
     */
    public void copyRows(RowCollection source, int from, int to, int count, CopyOptions options) {
        this.sheet.invalidateCellCount();
        this.rowLookup.reset();
        this.sheet.invalidateRows(to, to + count - 1);
        CalcContext sourceSheet = source.sheet;
        if (source != this) {
            // materialize formatted source columns that differ from this sheet's columns
            for (int k = 0; k < sourceSheet.getColumns().getCount(); k++) {
                Cell4 column = sourceSheet.getColumns().entryAt(k);
                // ensureCell runs on the source sheet, so this step adds cells to source for every
                // copied row under such a column.
                if (column.hasFormat() && !column.hasSameStyle(this.sheet.getColumns().findEntry(column.getIndex()))) {
                    for (int r = 0; r < count; r++) {
                        sourceSheet.ensureCell(from + r, column.getIndex(), false);
                    }
                }
            }
        }
        // Forward order would overwrite source rows before reading them, e.g. from 2 to 4 with
        // count 5 writes row 4 before copying it; walking back copies row 6 into 8 first, and row
        // 4 into 6 only after row 6 was read.
        if (source == this && from < to && from + count > to) {
            // overlapping copy downwards within the same sheet: walk from the last row
            for (int k = count - 1; k >= 0; k--) {
                Row2 src = source.findRow(from + k, true, true, false);
                if (src != null) {
                    int target = k + to;
                    // A negative result encodes the insertion point as -(point)-1, e.g. -3 inserts
                    // at 2.
                    int pos = rowIndexOf(target);
                    Row2 dest;
                    if (pos < 0) {
                        dest = insertRow(target, -pos - 1, true);
                        // source is this collection here, so src is refreshed after inserting into
                        // the shared table and again after copyFrom.
                        src.refresh();
                    } else {
                        dest = fetchRow(pos, false);
                    }
                    // The target row is emptied first, so only the source's cells remain
                    // afterwards.
                    dest.removeCells(0, dest.cellCount());
                    dest.copyFrom(src);
                    src.refresh();
                    for (int n = 0; n < src.cellCount(); n++) {
                        Cell cell = src.getCell(n);
                        int idx = dest.rowData.indexFor(cell.column());
                        Cell copy;
                        // A column missing in the target is inserted at its insertion point, and
                        // the source cell is resynced because the insertion went into the table it
                        // reads.
                        if (idx < 0) {
                            copy = dest.insertCell(this, cell.column(), -idx - 1, false, true);
                            cell.resync();
                        } else {
                            copy = dest.cellAt(idx);
                        }
                        copy.copyFrom(cell, count, options);
                    }
                } else {
                    // With add set, a target row is found or created and then stripped of format
                    // and cells, so an empty source row blanks the target.
                    Row2 dest = findRow(to + k, true, true, false);
                    if (dest != null) {
                        dest.setFormatted(false);
                        dest.clearCells();
                    }
                }
            }
        } else {
            // Forward order serves copies between sheets, non-overlapping copies and upward
            // overlaps, where each source row is read before any write reaches it.
            boolean sameSheet = source == this;
            for (int k = 0; k < count; k++) {
                Row2 src = source.findRow(from + k, true, true, false);
                if (src != null) {
                    int target = k + to;
                    int pos = rowIndexOf(target);
                    Row2 dest;
                    if (pos < 0) {
                        dest = insertRow(target, -pos - 1, true);
                        if (sameSheet) src.refresh();
                    } else {
                        dest = fetchRow(pos, false);
                    }
                    dest.removeCells(0, dest.cellCount());
                    dest.copyFrom(src);
                    if (sameSheet) src.refresh();
                    IntCursor cursor = src.rowData.childCursor();
                    for (int idx = cursor.next(); idx > -1; idx = cursor.next()) {
                        Cell cell = new Cell(src, idx);
                        int at = dest.rowData.indexFor(cell.column());
                        Cell copy;
                        if (at < 0) {
                            copy = dest.insertCell(this, cell.column(), -at - 1, false, true);
                            if (sameSheet) cell.resync();
                        } else {
                            copy = dest.cellAt(at);
                        }
                        copy.copyFrom(cell, count, options);
                        if (sameSheet) {
                            src.refresh();
                            // After the refresh the cursor is re-aimed at the copied cell's column
                            // so iteration continues in the refreshed row.
                            cursor.replace(cell.column(), idx);
                        }
                    }
                } else {
                    Row2 dest = findRow(to + k, true, true, false);
                    if (dest != null) {
                        dest.setFormatted(false);
                        dest.clearCells();
                    }
                }
            }
        }
    }

    /**
     * A row with a custom format wins and passes r.getRowIndex() as the style index. Otherwise a
     * column entry is used only when it has a format; an entry without one leaves the cell
     * untouched, and a column with no entry takes columns.codeAt.
     */
    public void applyColumnStyle(Cell d, Row2 r) {
        int i;
        if (r.hasCustomFormat()) d.setStyleIndex(r.getRowIndex());
        else {
            SegmentedValues columns = sheet.getColumns();
            if ((i = columns.indexOfEntry(d.column())) > -1) {
                Cell4 cf = columns.entryAt(i);
                if (!cf.hasFormat()) return;
                d.setStyleIndex(cf.getFormatIndex());
            } else d.setStyleIndex(columns.codeAt(d.column()));
        }
    }

    /**
     * Walks drawing formulas from the last used slot down, so removeAt never shifts a slot still
     * to be visited; null and inactive slots are skipped. A single-cell formula whose cell cannot
     * be got, even with add set, is removed, otherwise refreshed; a range formula is clipped
     * against inForm and, unless clip returns 2 or 3, against other.
     */
    public final void pruneReferences(Rectangle other, Rectangle inForm) {
        DrawingList dl = sheet.drawings;
        CellFormula[] dFormulas = dl.formulas;
        CellFormula f;
        Cell d;
        Rectangle rect;
        int i;
        int res;

        for (i = dl.used - 1; i > -1; i--) {
            if ((f = dFormulas[i]) == null || !f.isActive()) continue;
            if (f.isSingleCell()) {
                d = getCell(f.row, f.col, true, true, true);
                if (d == null) sheet.drawings.removeAt(i);
                else d.refresh();
            } else if ((res = inForm.clip(rect = f.toRect())) != 3 &&
                res != 2) other.clip(rect);
        }
    }

    /**
     * Callers here pass a table index, such as a non-negative result of rowIndexOf, not a sheet
     * row.
     */
    public Row2 fetchRow(int row, boolean add) {
        return rowLookup.findNode(row, add);
    }

    public void initInterpolator() {interpolator = new DefaultInterpolator(sheet, this);}

    public void resetInterpolation(int perspective) {setInterpolation(perspective, false);}

    /**
     * Returns at once on an empty table. Order: drawings are clipped, the lookup reset, references
     * over position..position+rows-1 adjusted, drawing formulas shifted by -rows, and only then
     * the entries from the first row at or after position moved back by rows.
     */
    public void deleteRows(int position, int rows) {
        if (cells.size() < 1) return;
        sheet.invalidateCellCount();

        // The rectangles are position..position+rows-1 by 0..MAX_COLUMN and position+rows..MAX_ROW
        // by 0..MAX_COLUMN.
        if (sheet.drawings.count > 0) pruneReferences(
            Rectangle.of(position, 0, position + rows - 1, RangeCheck.MAX_COLUMN),
            Rectangle.of(position + rows, 0, RangeCheck.MAX_ROW, RangeCheck.MAX_COLUMN));
        rowLookup.reset();
        ReferenceAdjuster.adjust(sheet, cells, position, position + rows - 1);
        DrawingList dl = sheet.drawings;
        if (dl.count > 0) {
            CellFormula[] dFormulas = dl.formulas;
            for (int i = dl.used - 1; i > -1; i--) {
                // Only null slots are skipped here; active or not, every other formula is shifted.
                if (dFormulas[i] == null) continue;
                dFormulas[i].shift(position, -rows, sheet.getWorkbook(), true);
            }
        }
        // A missing row gives -(point)-1, e.g. -5 becomes 4, the first entry past position.
        int from = (from = cells.indexOfRow(position)) < 0 ? -from - 1 : from;
        cells.adjustFrom(from, -rows);
    }

    /**
     * Returns -1 when the row has no entry, otherwise the value stored at that entry.
     */
    public int rowPosition(int row) {
        int i = cells.indexOfRow(row);
        if (i < 0) return -1;
        return cells.nodeValue(i);
    }

    /**
     * An empty table returns without touching drawings. With entries in sharedStrings, every child
     * whose level is 4 has its offset removed from that set, and the scan stops as soon as the set
     * is empty. The table is then truncated, the lookup reset and the cell count invalidated.
     */
    public void clear() {
        if (cells.size() < 1) return;
        sheet.drawings.clearAll();
        Owner sharedFormulas = sheet.getCellsSettings().sharedStrings;
        int j;
        CellRow mr;
        if (sharedFormulas.size() > 0) {
            IntCursor c = cells.rangeCursor(-1, -1, false);
            if (c == null) return;
            IntCursor c2;
            row_iterate:
            while ((j = c.next()) > -1) {
                // j is reused for the inner cursor's child index; the outer cursor supplies the
                // next row index on the following pass.
                if ((c2 = (mr = cells.childAt(j)).childCursor(-1, -1, false)) == null) continue;
                while ((j = c2.next()) >= 0) {
                    if (mr.getLevel(j) != 4) continue;
                    sharedFormulas.remove(mr.getOffset(j));
                    if (sharedFormulas.size() < 1) break row_iterate;
                }
                if (sharedFormulas.size() < 1) break;
            }
        }
        cells.truncate(-1);
        rowLookup.reset();
        sheet.invalidateCellCount();
    }

    /**
     * Non-negative means the row's table index; a negative value encodes the insertion point as
     * -(point)-1, which copyRows relies on.
     */
    public int rowIndexOf(int row) {return rowLookup.seekIndex(row);}

    /**
     * row is compared with getCount and mapped through positionOf, so positions at or past the
     * count give null.
     */
    public Row2 rowAt(int row) {
        return row >= getCount() ? null : new Row2(sheet, this,
            cells.childAt(cells.positionOf(row)), true);
    }

    public void removeRow(int row) {
        int pos = cells.positionOf(row);
        cells.removeEntries(pos, 1);
        sheet.invalidateCellCount();
        rowLookup.reset();
    }

    /**
     * Negative indexes throw; otherwise the row is looked up with add false, inRange and inBounds
     * true.
     */
    public Row2 get(int rIndex) {
        if (rIndex < 0) throw new IllegalArgumentException("Row index cannot be negative");
        return findRow(rIndex, false, true, true);
    }

    public int getCount() {
        return cells.size();
    }

    /**
     * Iteration covers range -1, -1 of cache, so it follows the row set from initRows or the last
     * rebuildRows, not the table directly.
     */
    @Override
    public Iterator iterator() {return new CellIterator(cache.openRange(-1, -1, false));}

    public Row2 getRow(int i, boolean add, boolean inRange, boolean inBounds) {
        return findRow(i, add, inRange, inBounds);
    }

    /** The place of row in the row table, or -1 when it has no entry there. */
    public int indexOf(int row) {
        // Negative insertion codes collapse to -1, so unlike rowIndexOf the insertion point is
        // lost.
        int i = cells.indexOfRow(row);
        return i < 0 ? -1 : i;
    }

    /** Removes the row at place index of the row table (see indexOf). */
    public void removeAt(int index) {
        cells.removeEntries(index, 1);
        sheet.invalidateCellCount();
        rowLookup.reset();
    }

    /**
     * Goes through rowLookup.seekIndex, not cells.indexOfRow as indexOf does, and keeps negative
     * insertion codes.
     */
    public int indexOfRow(int row) {
        return rowIndexOf(row);
    }

    public Row2 rowAt(int position, boolean fill) {
        return fetchRow(position, fill);
    }

    public void setTable(SheetCells newCells) {
        setCells(newCells);
    }

    public void setDefaultHeight(double height, boolean customSize) {
        setRowHeights(height, customSize);
    }

    public void setValue(SheetCells b, int pos, int rows, double height) {
        setRowHeightRange(b, pos, rows, height);
    }

    /**
     * Shifts children within every row, as shiftRows does; no table entries are removed.
     */
    public void deleteColumns(int position, int count) {
        shiftRows(position, count);
    }
}
