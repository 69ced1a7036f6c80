/*
 * Keeps PageSlot2 entries for a ChartContainer and looks them up by their span value rather than
 * by list position. get() returns the entry whose span matches, creating and appending one bound
 * to the book's legend when none does, while getElement() reads by position. copyFrom() rebuilds
 * the list from another one with new slots on this book's legend.
 */
package app.chart;

import app.util.collections.ListUtils;

public class IndexedEntryList2 extends ColorModifierList<PageSlot2> {

    public ChartContainer book;

    public IndexedEntryList2(ChartContainer book) {
        this.book = book;
    }

    public PageSlot2 findByIndex(int index) {
        PageSlot2 match = null;
        for (PageSlot2 currCustomColor : items) {
            if (currCustomColor.getSpan() == index) {
                match = currCustomColor;
                break;
            }
        }
        return match;
    }

    public void copyFrom(IndexedEntryList2 that) {
        items.clear();
        for (int i = 0; i < that.items.size(); i++) {
            PageSlot2 customColor = that.items.get(i);
            PageSlot2 newCustomColor = new PageSlot2(book.getLegend(), customColor.getSpan());
            newCustomColor.copyFrom(customColor);
            ListUtils.addAndIndex(items, newCustomColor);
        }
    }

    public PageSlot2 getElement(int index) {
        return items.get(index);
    }

    @Override
    public PageSlot2 get(int index) {
        PageSlot2 foundCustomColor = findByIndex(index);
        if (foundCustomColor == null) {
            foundCustomColor = new PageSlot2(book.getLegend(), index);
            ListUtils.addAndIndex(items, foundCustomColor);
        }
        return foundCustomColor;
    }
}
