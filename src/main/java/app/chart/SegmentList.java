/*
 * Keeps a chart's groups of series in a list tied to a ChartContainer, ordered either by
 * insertSorted or by plain appending. Groups are looked up by index or by their flag.
 * getOrCreateSegment grows the list on demand with new groups that point back to this list.
 */
package app.chart;

import app.util.collections.ListUtils;

public class SegmentList extends ItemList11<ChartKind> {

    public ChartContainer owner;

    public SegmentList(final ChartContainer container) {
        this.owner = container;
    }

    /**
     * Orders groups by position, and among equal positions puts unflagged groups before flagged
     * ones. A new group goes before the first item that sorts after it, so ties of the same kind
     * keep insertion order. Inserting an unflagged group at position 2 into [2 unflagged, 2
     * flagged] returns index 1.
     */
    public int insertSorted(final ChartKind segment) {
        for (int i = 0; i < this.items.size(); ++i) {
            final ChartKind s = this.items.get(i);
            if (segment.getPosition() < s.getPosition() || (segment.getPosition() == s.getPosition() && !segment.isFlagged() && s.isFlagged())) {
                this.items.add(i, segment);
                return i;
            }
        }
        ListUtils.addAndIndex(this.items, segment);
        return this.getCount() - 1;
    }

    public ChartContainer getOwner() {
        return this.owner;
    }

    /** The chart whose series the groups hold. */
    public ChartContainer getBook() {
        return this.owner;
    }

    public ChartKind getSegment(final int index) {
        return this.items.get(index);
    }

    @Override
    public ChartKind get(final int index) {
        return this.getSegment(index);
    }

    /**
     * Returns the first match in list order, or null when none matches.
     */
    public ChartKind findByFlag(final boolean flag) {
        for (final ChartKind s : (Iterable<ChartKind>) this) {
            if (s.isFlagged() == flag) {
                return s;
            }
        }
        return null;
    }

    /**
     * Appends without regard to the order insertSorted keeps.
     */
    public int addSegment(final ChartKind segment) {
        ListUtils.addAndIndex(this.items, segment);
        return this.getCount() - 1;
    }

    /**
     * Pads the list with new groups up to and including index, so asking for 3 on a list of 1 adds
     * 3 groups; an index already present adds nothing.
     */
    public ChartKind getOrCreateSegment(final int index) {
        if (index >= this.getCount()) {
            for (int i = this.getCount(); i <= index; ++i) {
                final ChartKind s = new ChartKind(this);
                ListUtils.addAndIndex(this.items, s);
            }
        }
        return this.getSegment(index);
    }

    /** The first group on the secondary axes (flag true) or on the primary ones; null when none. */
    public ChartKind findSeries(final boolean flag) {
        return this.findByFlag(flag);
    }

    public ChartKind getSeriesAt(final int index) {
        return this.getSegment(index);
    }

    /** Whether any group is on the secondary axes. */
    public boolean hasMarked() {
        return this.hasFlagged();
    }

    public boolean hasFlagged() {
        for (final ChartKind segment : (Iterable<ChartKind>) this) {
            if (segment.isFlagged()) {
                return true;
            }
        }
        return false;
    }

    public void removeSegment(final ChartKind segment) {
        this.items.remove(segment);
    }
}
