package app.chart;

import java.util.ArrayList;

/** The conditional formattings of a sheet, in the order read or added; each keeps its own ranges. */
public class ConditionalFormattingCollection {

    public Worksheet sheet;

    public ArrayList<ConditionalFormatting> formattings = new ArrayList<ConditionalFormatting>();

    public ConditionalFormattingCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    public int getCount() {
        return formattings.size();
    }

    public ConditionalFormatting get(int i) {
        return formattings.get(i);
    }

    public void add(ConditionalFormatting formatting) {
        formattings.add(formatting);
    }

    /** Adds an empty formatting and returns its index. */
    public int addNew() {
        formattings.add(new ConditionalFormatting(this));
        return formattings.size() - 1;
    }

    /** The ranges of a formatting as merged-area list, which moves and trims them in place. */
    private static MergedCells areas(ConditionalFormatting f) {
        MergedCells m = new MergedCells();
        if (f.ranges == null) {
            f.ranges = new ArrayList();
        }
        m.areas = f.ranges;
        return m;
    }

    /** Moves the formatted areas below index by count rows; a negative count removes the areas it deletes. */
    public void shiftRows(int index, int count) {
        for (ConditionalFormatting f : formattings) {
            areas(f).shiftRows(index, count);
        }
    }

    public void shiftColumns(int index, int count) {
        for (ConditionalFormatting f : formattings) {
            areas(f).shiftColumns(index, count);
        }
    }

    /**
     * The areas of source's formattings that lie in rows from..from+rows-1, moved to the rows from
     * 'to' on, each formatting's as a new formatting with the same rules (the rule objects are shared).
     */
    public void copyRows(ConditionalFormattingCollection source, int from, int to, int rows, CopyOptions options) {
        ArrayList<ConditionalFormatting> copies = new ArrayList<ConditionalFormatting>();
        for (ConditionalFormatting f : source.formattings) {
            ConditionalFormatting copy = new ConditionalFormatting(this);
            copy.pivot = f.pivot;
            copy.conditions.addAll(f.conditions);
            areas(copy).copyRows(areas(f), from, to, rows);
            if (!copy.ranges.isEmpty()) {
                copies.add(copy);
            }
        }
        formattings.addAll(copies);
    }
}
