/*
 * Holds FormulaCell entries, adding each through ListUtils.addAndIndex and reading them back by
 * position.
 */
package app.chart;

import app.util.collections.ListUtils;

public class RecordList3 extends ItemList11<FormulaCell> {
    public RecordList3(RecordListOwner owner) {
    }

    public void add(FormulaCell data) {
        ListUtils.addAndIndex(this.items, data);
    }

    @Override
    public FormulaCell get(int i) {
        return this.items.get(i);
    }
}
