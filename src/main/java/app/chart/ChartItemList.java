/*
 * Keeps SeriesItem entries tied to a ChartContext2 model and builds a drawing order from them.
 * buildOrdered filters the items into four groups by kind (1 or 2) and by whether their series is
 * locked. It then reverses runs of equal group type through splitRuns when the flags call for it,
 * joins the groups left or right first, and insertion-sorts the kind-1 part with ItemComparator2.
 * needsReverse looks for picture or line series, and the lookups return null instead of throwing
 * when nothing matches.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ChartItemList extends ItemList11<SeriesItem> implements ItemList3 {
	public ChartContext2 model;

	public ChartItemList(ChartContext2 model) {
		this.model = model;
	}

	public int countVisible() {
		int cnt = 0;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			if (!((SeriesItem) it.next()).isHidden()) {
				cnt++;
			}
		}
		return cnt;
	}

	@Override
	public ExprBuilder createItem(int i) {
		// The new item is built with index i, appended to the backing list and returned as an
		// ExprBuilder.
		SeriesItem item = new SeriesItem(model, model.getPathRenderer(), i);
		ListUtils.addAndIndex(items, item);
		return item;
	}

	/**
	 * Keeps list order; an item is kept only when its kind equals kind and its series lock flag
	 * equals isWalled, so filterBy(1, true) yields kind-1 items on locked series.
	 */
	public final ArrayList filterBy(int kind, boolean isWalled) {
		ArrayList ret = new ArrayList();
		for (int i = 0; i < getCount(); i++) {
			SeriesItem item = getItem(i);
			if (item.getKind() == kind && item.getData().isLocked() == isWalled)
				ListUtils.addAndIndex(ret, item);
		}
		return ret;
	}

	/**
	 * Groups consecutive items whose series share the group type of the current run's first item,
	 * so types A, A, B, A give runs [A, A], [B], [A]. With flag false every run is reversed; with
	 * flag true only runs holding a picture or line series are reversed. The runs are joined into
	 * a new list, and an empty input is returned unchanged.
	 */
	public final ArrayList splitRuns(ArrayList items, boolean flag) {
		ArrayList split = new ArrayList();

		if (items.size() > 0) {
			ChartSeries ref = ((SeriesItem) items.get(0)).getData();
			ArrayList run = new ArrayList();
			ListUtils.addAndIndex(run, items.get(0));
			ListUtils.addAndIndex(split, run);
			for (int i = 1; i < items.size(); ++i) {
				SeriesItem overlap = (SeriesItem) items.get(i);
				if (overlap.getData().getGroupType() == ref.getGroupType())
					ListUtils.addAndIndex(
							(ArrayList) split.get(split.size() - 1), items.get(i));
				else {
					ref = overlap.getData();

					run = new ArrayList();
					ListUtils.addAndIndex(run, items.get(i));
					ListUtils.addAndIndex(split, run);
				}
			}

			items = new ArrayList();

			for (int i = 0; i < split.size(); ++i) {
				run = (ArrayList) split.get(i);

				boolean needsReverse = needsReverse(run);

				if ((!(flag)) || ((flag) && (needsReverse))) {

					Collections.reverse(run);
				}
				ListUtils.addAllCollection(items, run);
			}
		}
		return items;
	}

	public ArrayList buildOrdered(boolean reverse, boolean normalLeft, boolean normalRight) {
		ArrayList leftUnlocked = filterBy(1, false);
		ArrayList rightUnlocked = filterBy(1, true);
		ArrayList left2 = filterBy(2, false);
		ArrayList right2 = filterBy(2, true);

		// A side is linked when its port's lines list is not empty, and a linked normal side keeps
		// its order.
		boolean hasLinkLeft = (!this.model.getLeftPort().linesList.isEmpty());

		boolean hasLinkRight = (!this.model.getRightPort().linesList.isEmpty());

		ArrayList seriesList = this.model.getItems().getItems();

		// Left groups go first unless the model's first series is locked; an empty series list
		// also puts left first.
		boolean leftFirst = (seriesList.size() > 0)
				&& (((ChartSeries) seriesList.get(0)).isLocked()) ? false
				: true;

		boolean needsReverseLeft = needsReverse(leftUnlocked);
		boolean needsReverseRight = needsReverse(rightUnlocked);

		// On a normal side, runs are split and reversed only when no item needs reversing and no
		// link exists. Otherwise reversal happens only when some item needs it and reverse is set,
		// and then splitRuns reverses just the runs that need it.
		if (normalLeft) {
			if ((needsReverseLeft) || (hasLinkLeft)) {
				;
			} else {
				leftUnlocked = splitRuns(leftUnlocked, false);
				Collections.reverse(left2);
			}
		} else if ((needsReverseLeft) && (reverse)) {
			leftUnlocked = splitRuns(leftUnlocked, true);
			Collections.reverse(left2);
		}

		if (normalRight) {
			if ((needsReverseRight) || (hasLinkRight)) {
				;
			} else {
				rightUnlocked = splitRuns(rightUnlocked, false);
				Collections.reverse(right2);
			}
		} else if ((needsReverseRight) && (reverse)) {
			rightUnlocked = splitRuns(rightUnlocked, true);
			Collections.reverse(right2);
		}

		ArrayList ordered = new ArrayList();
		if (leftFirst) {
			ListUtils.addAllCollection(ordered, leftUnlocked);
			ListUtils.addAllCollection(ordered, rightUnlocked);
			// Only the kind-1 items from both sides are sorted; the kind-2 items are appended
			// afterwards in their filtered or reversed order.
			sortItems(ordered);
			ListUtils.addAllCollection(ordered, left2);
			ListUtils.addAllCollection(ordered, right2);
		} else {
			ListUtils.addAllCollection(ordered, rightUnlocked);
			ListUtils.addAllCollection(ordered, leftUnlocked);
			sortItems(ordered);
			ListUtils.addAllCollection(ordered, right2);
			ListUtils.addAllCollection(ordered, left2);
		}
		return ordered;
	}

	public void insertAt(int index, SeriesItem item) {
		items.add(index, item);
	}

	public void addItem(SeriesItem item) {
		ListUtils.addAndIndex(items, item);
	}

	// Moves the item at i + 1 back to its place among the items before it.
	public final void insertSorted(SeriesItem srsItem, ArrayList seed, int i) {
		int j;
		SeriesItem item;
		int result;
		// With i == 0 only one item precedes, and the caller reaches here only when that item
		// compared greater, so srsItem goes to the front.
		if (i == 0) {
			seed.remove(i + 1);
			seed.add(0, srsItem);
			return;
		}
		// Scans backwards for the first item not greater than srsItem and puts srsItem right after
		// it, so equal items keep their earlier order; if none is found, it goes to the front.
		for (j = i; j >= 0; --j) {
			item = (SeriesItem) seed.get(j);
			result = new ItemComparator2().compare(item, srsItem);
			if (result == 0) {
				seed.remove(i + 1);
				seed.add(j + 1, srsItem);
				return;
			}
			if (result < 0) {
				seed.remove(i + 1);
				seed.add(j + 1, srsItem);
				return;
			}
		}
		seed.remove(i + 1);
		seed.add(0, srsItem);
	}

	/**
	 * Sorts seed in place by insertion: when an item compares smaller than its predecessor,
	 * insertSorted moves it back. For example, B, C, A reaches A at index 2, finds no earlier item
	 * not greater than it, and yields A, B, C.
	 */
	public final void sortItems(ArrayList seed) {
		int i;
		SeriesItem previous;
		SeriesItem current;
		if (seed.size() < 2) {
			return;
		}
		for (i = 1; i < seed.size(); ++i) {
			previous = (SeriesItem) seed.get(i - 1);
			current = (SeriesItem) seed.get(i);
			if (new ItemComparator2().compare(previous, current) > 0) {
				insertSorted(current, seed, i - 1);
			}
		}
	}

	/**
	 * Returns null for n at or past the count.
	 */
	public SeriesItem getItem(int n) {
		if (n < getCount()) {
			return items.get(n);
		}
		return null;
	}

	/**
	 * Returns true as soon as any item is kind 2, or is kind 1 with a visible style group on its
	 * series; an empty or null list gives false.
	 */
	public boolean hasDataLabel() {
		if (items == null) {
			return false;
		}
		Iterator it = items.iterator();
		while (it.hasNext()) {
			SeriesItem item = (SeriesItem) it.next();
			if (item.getKind() == 2) {
				return true;
			}
			if ((item.getKind() == 1) && (item.getData().getStyleGroup().isVisible())) {
				return true;
			}
		}
		return false;
	}

	public final boolean needsReverse(ArrayList group) {
		for (int i = 0; i < group.size(); ++i) {
			SeriesItem item = (SeriesItem) group.get(i);
			if ((item.getData().isPictureKind())
					|| (item.getData().isLineKind())) {

				return true;
			}
		}
		return false;
	}

	public SeriesItem findByKey(int key) {
		for (SeriesItem item : this.items) {
			if (item.getKey() == key) {
				return item;
			}
		}
		return null;
	}

	@Override
	public SeriesItem get(int i) {
		return getItem(i);
	}
}
