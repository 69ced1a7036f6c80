package app.chart;

import java.util.ArrayList;

/** The conditional formats of one set of ranges on a sheet. */
public class ConditionalFormatting {
    public Worksheet sheet;
    public boolean pivot;
    public ArrayList ranges;
    public ArrayList<FormatCondition> conditions = new ArrayList<FormatCondition>();

    public ConditionalFormatting(ConditionalFormattingCollection formattings) {
        this.sheet = formattings.sheet;
    }

    public void addCondition(FormatCondition condition) {
        condition.conditions = this;
        conditions.add(condition);
    }

    public FormatCondition getCondition(int index) {
        return conditions.get(index);
    }

    public int size() {
        return conditions.size();
    }

    /** The top-left cell {row, column} of the first range, where relative formulas are anchored; null without ranges. */
    public int[] getLocation() {
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        CellRange2 first = (CellRange2) ranges.get(0);
        return new int[] { first.firstRow, first.firstColumn };
    }
}
