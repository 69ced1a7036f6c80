/*
 * Keeps chart entries in the inherited items list: register adds them through
 * ListUtils.addAndIndex, and entryAt, itemAt and get read the same list, each casting the element
 * to the type it returns.
 */
package app.chart;

import app.util.collections.ListUtils;

public class EntryList extends ColorModifierList implements ItemSource2 {
	
	public SeriesEntry entryAt(int dataPointIndex) {
		return (SeriesEntry)this.items.get(dataPointIndex);
	}
	
	@Override
	public void register(SeriesEntry dataPoint) {
		ListUtils.addAndIndex(this.items, dataPoint);
	}
	
	public ChartContext2 itemAt(int itemIndex) {
		return (ChartContext2)this.items.get(itemIndex);
	}

	@Override
	public Object get(int index) {
		return this.entryAt(index);
	}
}
