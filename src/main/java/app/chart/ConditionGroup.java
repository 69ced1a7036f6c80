/*
 * Holds a list of conditions and combines their matches with AND or OR, as chosen by the and flag.
 * Conditions are either added directly or copied one by one from another group.
 */
package app.chart;

import app.util.collections.ListUtils;

import java.util.Iterator;

public class ConditionGroup extends ItemList11 {
    public boolean and;

    public void addCondition(ValueHolder3 q) {
        ListUtils.addAndIndex(this.items, q);
    }

    /**
     * A fresh ValueHolder3 is filled from each source condition instead of sharing the source's
     * instance. Existing items are kept and the copies are appended after them.
     */
    public void copyFrom(ConditionGroup formatConditionCollection) {
        this.and = formatConditionCollection.and;
        for (int i = 0; i < formatConditionCollection.getCount(); i++) {
            ValueHolder3 q = formatConditionCollection.get(i);
            ValueHolder3 q2 = new ValueHolder3();
            q2.copyFrom(q);
            ListUtils.addAndIndex(this.items, q2);
        }
    }

    public void setAnd(boolean value) {
        this.and = value;
    }

    /**
     * Short-circuits: in OR mode the first match returns true, and in AND mode the first miss
     * returns false. If the loop runs out, the result is the and flag itself, so an empty group is
     * true under AND and false under OR.
     */
    public boolean evaluate(CalcContext cells, CellRow node, int styleIndex, CellRecord proxy) {
        Iterator it = iterator();
        while (it.hasNext()) {
            if (((ValueHolder3) it.next()).matches(cells, node, styleIndex, proxy)) {
                if (!this.and) {
                    return true;
                }
            } else if (this.and) {
                return false;
            }
        }
        return this.and;
    }

    /**
     * Uses the same combination rule as the cell-based overload, applied to a bare value and flag.
     */
    public boolean evaluate(Object value, boolean flag) {
        Iterator it = iterator();
        while (it.hasNext()) {
            if (((ValueHolder3) it.next()).matches(value, flag)) {
                if (!this.and) {
                    return true;
                }
            } else if (this.and) {
                return false;
            }
        }
        return this.and;
    }

    public boolean isAnd() {
        return this.and;
    }

    @Override
    public ValueHolder3 get(int index) {
        return (ValueHolder3) this.items.get(index);
    }
}
