/*
 * Keeps the chart series of one axis set, two stores and the primary and secondary category label
 * lists, and answers lookups over the series. Most lookups filter series by getType or matchesType
 * together with getHandleCount. Ordered views first sort a copy with ItemComparator;
 * getSortedItems then regroups that copy by size class. Value collection splits the series on
 * isFlagged, and requiredSize derives a slot count from indexes and levels.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AxisSet
  extends ColorModifierList<ChartSeries>
  implements ItemSource
{
  public ChartContext2 context;
  public ArrayList items = new ArrayList();
  public boolean dirty = false;
  public boolean ready = false;
  /** The category (first) and value (second) labels are stacked in levels. */
  public boolean categoryStacked = false;
  public boolean valueStacked = false;
  public ArrayList[] altBuckets = null;
  public ArrayList[] buckets = null;

  public StoreImpl primaryStore;
  public StoreImpl secondaryStore;
  public ArrayList first;

  public AxisSet(ChartContext2 context) {
    this.context = context;
    this.primaryStore = new StoreImpl(null);
    this.secondaryStore = new StoreImpl(null);

    this.first = new ArrayList();
    this.second = new ArrayList();
  }
  public ArrayList second;
  /**
   * Returns the position of item among series that match one of items_types and have handle count
   * item_type, in ItemComparator order, or -1 if item is not among them. The break adds each
   * series at most once, even when items_types repeats a type.
   */
  public int indexIn(ChartSeries item, int item_type, int[] items_types) {
    ArrayList items = new ArrayList();
    for (Iterator<ChartSeries> iterator = iterator(); iterator.hasNext(); ) {
      ChartSeries i = iterator.next();
      for (int type : items_types) {

        if (i.getType() == type && i.getHandleCount() == item_type) {

          ListUtils.addAndIndex((List)items, i);

          break;
        } 
      } 
    } 
    if (items.size() > 0)
    {
      Collections.sort(items, new ItemComparator());

      for (int k = 0; k < items.size(); k++) {
        if (item.equals(items.get(k)))
          return k; 
      } 
    }
    return -1;
  }

  /**
   * Returns the first series in iteration order whose handle count equals type and whose getType
   * equals sort_id, or null if there is none.
   */
  public ChartSeries findItem(int type, int sort_id) {
    for (ChartSeries item : this) {
      if (item.getType() == sort_id)
        if (type == item.getHandleCount()) {
          return item;
        }
    } 
    return null;
  }

  public ChartSeries itemAt(int index, int item_type, int[] items_types) {
    List items = matchingItems(item_type, items_types);
    // An index past the end gives null, but a negative index reaches get and throws.
    if (items.size() > index) {
      return (ChartSeries) items.get(index);
    }
    return null;
  }

  @Override
  public Store rowAt() {
    return this.primaryStore;
  }

  @Override
  public Drawable3 rowAt(int index) {
    return this.elements.get(index);
  }

  public List matchingItems(int item_type, int[] items_types) {
    // Filtering an already sorted copy leaves the result in ItemComparator order, so itemAt
    // positions line up with indexIn.
    Iterable items = sortedItems();
    ArrayList nice_items = new ArrayList();
    for (Iterator<ChartSeries> iterator = items.iterator(); iterator.hasNext(); ) {
      ChartSeries item = iterator.next();
      if (item.matchesType(items_types) && item.getHandleCount() == item_type) {
        ListUtils.addAndIndex((List)nice_items, item);
      }
    } 
    return nice_items;
  }

  public void addItem(ChartSeries item) {
    ListUtils.addAndIndex((List)this.elements, item);
  }

  public void setFirst(ArrayList first) {
    this.first = first;
  }

  public void setBuckets(ArrayList[] buckets) {
    this.buckets = buckets;
  }

  public int countItems(int item_type, int sort_id) {
    // Uses the same test as findItem, so a zero count means findItem returns null for the same
    // arguments.
    int count = 0;
    for (Iterator<ChartSeries> iterator = iterator(); iterator.hasNext(); ) {
      ChartSeries item = iterator.next();
      if (item.getType() == sort_id)
        if (item_type == item.getHandleCount()) {
          count++;
        }
    } 
    return count;
  }

  @Override
  public Store getSecondaryStore() {
    return this.secondaryStore;
  }

  @Override
  public Drawable3 createItem(int type) {
    ChartSeries series = new ChartSeries(this.context, this, type);
    series.setPosition(getCount());
    series.setSize(getCount());
    series.setIndex(getCount());
    ListUtils.addAndIndex((List)this.elements, series);
    return series;
  }

  public void setSecond(ArrayList second) {
    this.second = second;
  }

  public void setAltBuckets(ArrayList[] altBuckets) {
    this.altBuckets = altBuckets;
  }

  public ArrayList getFirst() {
    return this.first;
  }

  // Insertion sort by size class; items with equal size class keep their order.
  public final ArrayList sortByOrder(ArrayList source) {
    ArrayList sync_items = new ArrayList();
    if (source.size() > 0) {
      ListUtils.addAndIndex((List)sync_items, source.get(0));
    }
    // Each later item goes before the first kept item with a larger size class, otherwise at the
    // end; size classes 2, 1, 1 become 1, 1, 2 with the two 1s in their input order. An empty
    // source gives an empty list.
    for (int i = 1; i < source.size(); i++) {
      ChartSeries s_item = (ChartSeries)source.get(i);
      boolean added = false;
      for (int x = 0; x < sync_items.size(); x++) {
        ChartSeries sync_item = (ChartSeries)sync_items.get(x);
        if (s_item.getSizeClass() < sync_item.getSizeClass()) {
          sync_items.add(x, s_item);
          added = true;
          // Pushing x past the size ends the scan once the item is placed, so it is inserted only
          // once.
          x = sync_items.size() + 2;
        } 
      } 
      if (!added) {
        ListUtils.addAndIndex((List)sync_items, s_item);
      }
    } 

    return sync_items;
  }

  public ChartSeries itemAt(int i) {
    return this.elements.get(i);
  }

  public ArrayList getSecond() {
    return this.second;
  }

  public ChartSeries findFlagged(int sort_id) {
    // Returns the first series that is of group kind and has handle count sort_id, or null;
    // countFlagged counts the same matches.
    for (ChartSeries item : this) {
      if (item.isGroupKind() && 
        item.getHandleCount() == sort_id) {
        return item;
      }
    }

    return null;
  }

  public ArrayList[] getBuckets() {
    return this.buckets;
  }

  public int countFlagged(int sort_id) {
    int count = 0;
    for (Iterator<ChartSeries> iterator = iterator(); iterator.hasNext(); ) {
      ChartSeries item = iterator.next();

      if (item.isGroupKind() && sort_id == item.getHandleCount()) {
        count++;
      }
    }

    return count;
  }

  public ArrayList getItems() {
    return this.items;
  }

  public ArrayList[] getAltBuckets() {
    return this.altBuckets;
  }

  @Override
  public ChartSeries get(int i) {
    return itemAt(i);
  }

  public int maxCount() {
    ArrayList counts = new ArrayList();
    // One entry per row, taken from the data count of the series at that position.
    for (int i = 0; i < getCount(); i++) {
      ListUtils.addAndIndex((List)counts, Integer.valueOf(rowAt(i).getData().getCount()));
    }
    Collections.sort(counts);
    // Counts is sorted ascending, so the last entry is the largest. With no rows, counts is empty
    // and the result is zero.
    if (counts.isEmpty()) {
      return 0;
    }
    return ((Integer)counts.get(counts.size() - 1)).intValue();
  }

  public List getItemList() {
    return this.elements;
  }

  public ArrayList sortedItems() {
    // Sorting a new list leaves the order of elements unchanged for positional access.
    ArrayList items = new ArrayList();
    ListUtils.addAllCollection((List)items, this.elements);
    Collections.sort(items, new ItemComparator());
    return items;
  }

  public ArrayList getSortedItems() {
    // sortByOrder is stable, so series with the same size class stay in ItemComparator order.
    ArrayList source = sortedItems();
    source = sortByOrder(source);
    return source;
  }

  public ArrayList collectValues() {
    // Gathers every data value of each series that is not flagged, series by series in element
    // order; collectFlaggedValues gathers the flagged ones.
    ArrayList values = new ArrayList();
    for (int i = 0; i < this.elements.size(); i++) {
      ChartSeries item = itemAt(i);
      if (!item.isFlagged()) {
        for (int j = 0; j < item.getData().getCount(); j++) {
          ListUtils.addAndIndex((List)values, item.getData().valueAt(j));
        }
      } 
    } 
    return values;
  }

  public ArrayList collectFlaggedValues() {
    ArrayList values = new ArrayList();
    for (int i = 0; i < this.elements.size(); i++) {
      ChartSeries item = itemAt(i);
      if (item.isFlagged()) {
        for (int j = 0; j < item.getData().getCount(); j++) {
          ListUtils.addAndIndex((List)values, item.getData().valueAt(j));
        }
      } 
    } 
    return values;
  }

  public int requiredSize() {
    // Starts from the element count and rises to the largest index plus one, and for type 75
    // series to level plus one; two series where one has index 4 give 5.
    int found = this.elements.size();
    for (ChartSeries item : this.elements) {
      if (item.getIndex() + 1 > found) {
        found = item.getIndex() + 1;
      }
      if (item.getType() == 75 && found < item
        .getLevel() + 1) {
        found = item.getLevel() + 1;
      }
    } 
    return found;
  }

  /** The category labels of the primary axis. */
  public ArrayList getCategories() {
    return this.first;
  }

  /** The category labels of the secondary axis. */
  public ArrayList getSecondaryCategories() {
    return this.second;
  }

  public List getSeriesList() {
    return this.elements;
  }
}
