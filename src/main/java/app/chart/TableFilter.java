/*
 * Builds and orders the items of one filter. load() sorts the current entries by value and
 * rebuilds them, taking each item's enabled state from flags on the first sheet shape whose name
 * equals the sort key. buildResult() regroups enabled items ahead of disabled ones, each group
 * sorted by key. fillRows() appends one item per column of a range, with states from the per-level
 * maps of buildIndexMap and mergeStates. Entries, row cache and row source are created lazily on
 * first access. sortOrder 0 means ascending.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.util.collections.SortedArrayMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TableFilter {

	public SeriesList owner;
	public ItemCollection entries;
	public int mode;
	public String label;
	public String sortKey;
	public String keyName;
	public String title;
	public boolean active;
	public ArrayList rowList;
	public ChartContext rowCache;
	public RowSource rowSource;
	public int tableIndex;
	public int columnIndex;
	public int kind;
	public int sortOrder;
	public boolean nullsFirst;
	public long timestamp;
		
	public String GUID_A = "{BBE1A952-AA13-448e-AADC-164F8A28A991}";
	public String guidB = null;
	public String GUID_B = "{2F2917AC-EB37-4324-AD4E-5DD8C200BD13}";
    public boolean dirtyFlag = false;
	
	/**
	 * Defaults: ascending order, nullsFirst set, mode 1 and active.
	 */
	public TableFilter(SeriesList seriesList) {
		owner = seriesList;
		
		sortOrder = 0;
		nullsFirst = true;

		mode = 1;
	
		active = true;
	}
	
	/**
	 * Scans the row at startRow + index − 1 from the column after the start column through the end
	 * column inclusive, e.g. start row 5 and index 2 give row 6. It returns the first column whose
	 * cell value equals target, or −1.
	 */
	public final int findNextMatch(Row range, int index, Object target) {
		
		int r;
		
		CalcContext cells = range.getOwner().getSheet().getCells();
		r = range.getStartRow() + index - 1;
		int c = range.getStartColumnValue();
		
		while (++c <= range.getEndColumnValue()) {
			Object value = cells.getOrCreateCell(c, r).getValue();
			if (value.equals(target)) {
				return c;
			}
		}
		
		return -1;
	}
	
	/**
	 * A non-null key is stored with its position i; a null key makes i the new null-key index, so
	 * a later null replaces an earlier one; otherwise k passes through.
	 */
	public final int recordIndex(Object key, SortedArrayMap map, int i, int k) {

		if (key != null) {
			map.add2(key, Integer.valueOf(i));
		} else {
			k = i;
		}
		
		return k;
	}
	
	public Workbook4 getDocument() {
		return owner.getOwner();
	}
	
	/**
	 * Holder values are the sort keys; iterating the sorted map's values yields the original
	 * indices in key order. Only the last null-valued holder is kept, and it goes first when
	 * descending and last when ascending. A null list returns null.
	 */
	public final ArrayList sortEntries(ArrayList list) {
		
			if (list == null) {
				return null;
			}

			HashMap map = new HashMap();

			boolean sortAscending = sortOrder == 0;
			
			SortedArrayMap sorted = new SortedArrayMap(new SortComparator(sortAscending, map));

			int n = list.size();
			int k = -1;
			
			for (int i = 0; i < n; i++) {
				Object key = ((ValueHolder) list.get(i)).value;
				if (key != null) {
					sorted.add2(key, Integer.valueOf(i));
				} else {
					k = i;
				}
			}

			ArrayList sortedList = new ArrayList();
			
			// an entry without a value goes first or last, depending on the order
			if (!sortAscending && (k >= 0)) {
				ListUtils.addAndIndex(sortedList, list.get(k));
			}
			
			for (Object index : sorted.valueIterable()) {
				int i = ((Integer) index).intValue();
				ListUtils.addAndIndex(sortedList, list.get(i));
			}
			
			if (sortAscending && (k >= 0)) {
				ListUtils.addAndIndex(sortedList, list.get(k));
			}
			
			return sortedList;
	}
	
	/**
	 * Returns a map from level + 1 to a column-to-state map, built for each record whose value is
	 * a child collection. After merging earlier records' states, a column holding a child value
	 * becomes 3 if it was unset or 1. Every other column in the range that is still unset becomes
	 * 1.
	 */
	public final HashMap buildIndexMap(Row range) {
		
		HashMap out = new HashMap();
		
		RecordTable table = range.getValueStoreLazy().getTable();
		
		int count = table.getCount();
		
		for (int i=0;i<count;i++) {
			RecordOwner ri = table.getRecord(i);
			Object v = ri.getValue();
			if ((v != null) && (v instanceof ChildCollection)) {
				ChildCollection children = (ChildCollection) v;
				int level = ri.getLevel()+1;
				if (out.get(level) == null) {
					out.put(level, new HashMap());
				}
				HashMap cmap = mergeStates(out, table, i, level);
				int n = children.getCount();
				for (int k=0;k<n;k++) {
					int c = findNextMatch(range, level, children.get(k));
					if ((c >= 0) && ((cmap.get(c) == null) || (((Integer) cmap.get(c)).intValue() == 1))) {						
						cmap.put(c, 3);
					}
				}
				range.getOwner().getSheet().getCells();
				for (int c=range.getStartColumnValue()+1;c<=range.getEndColumnValue();c++) {
					if (cmap.get(c) == null) {
						cmap.put(c, 1);
					}
				}
			}
		}		
		
	  return out;	
	}
	
	/**
	 * Carries earlier records' states into this level's map. For an unset column, 3 becomes 1 and
	 * 1 becomes 0; a set column is downgraded to 0 when the earlier state is 1; other codes change
	 * nothing. When an earlier record shares the level, the map is merged with itself.
	 */
	public final HashMap mergeStates(HashMap out, RecordTable table, int i, int level) {

		HashMap cmap = (HashMap) out.get(level);
			
			// carry over the states found at the earlier records
			if (i > 0) {
				for (int j=0;j<i;j++) {
					RecordOwner li = table.getRecord(j);
					int ll = li.getLevel();
					HashMap cmap2 = (HashMap) out.get(ll+1);
					if (cmap2 != null) {						
						Set keys = cmap2.keySet();
						for (Iterator it = keys.iterator();it.hasNext();) {
							int k = ((Integer)it.next()).intValue();
							int flag1 = ((Integer) cmap2.get(k)).intValue();
							if (cmap.get(k) == null) {
								if (flag1 == 3) {
									cmap.put(k, 1);
								} else if (flag1 == 1) {
									cmap.put(k, 0);
								}
							} else if (flag1 == 1) {
								cmap.put(k, 0);
							}
						}
					}
				}
			}
		return cmap;
	}

	public void setMode(int mode) {
	  this.mode = mode;
	  
	}
	
	// sets the item's enabled and visible flags from a state code
	public final void applyState(ListItem2 item, int state) {
			// 1 gives disabled and hidden, 2 enabled and visible, 3 enabled and hidden, and any
			// other code disabled and visible.
			switch(state) {
			case 1:
				item.enabled = false;
				item.visible = false;
				break;
			case 2:
				item.enabled = true;
				item.visible = true;
				break;
			case 3:
				item.enabled = true;
				item.visible = false;
				break;
			default:
				item.enabled = false;
				item.visible = true;
				break;			
			}		
		}
	
		/**
		 * Copies items from entries by their recorded indices; the null-key item p is placed first
		 * when descending and last when ascending, matching sortEntries.
		 */
		public final void addEntries(boolean sortAscending, int p, ItemCollection list, SortedArrayMap map) {
			
			if ((sortAscending == false) && (p >= 0)) {
				list.add(entries.get(p));
			}
			
			Iterator it = map.valueIterable().iterator();
			while (it.hasNext()){
				int i = ((Integer) it.next()).intValue();
				list.add(entries.get(i));
			}
			
			if ((sortAscending == true) && (p >= 0)) {
				list.add(entries.get(p));
			}
		}

	public boolean isEmpty() {
		return kind == 0;
	}
	
	public ChartContext getCache() {
		if (rowCache == null) {
			rowCache = new ChartContext();
		}		
		return rowCache;
	}

	/**
	 * Enabled items come first, then disabled, each sorted by key and each with its own null-key
	 * item. Example ascending: enabled keys b, a and a null at index 2 give a, b, null, followed
	 * by the disabled group. A null entries field returns null.
	 */
	public ItemCollection buildResult() {
		
		if (entries == null) {
			return null;
		}
		
		HashMap map = new HashMap();
		
		boolean sortAscending = sortOrder == 0;
		SortedArrayMap selected = new SortedArrayMap(new SortComparator(sortAscending, map));
		SortedArrayMap nonSelected = new SortedArrayMap(new SortComparator(sortAscending, map));
		
		int p = -1;
		int q = -1;
		
		for (int i = 0; i != entries.getCount(); i++) {
			
			ListItem2 item = entries.get(i);
			Object key = item.getKey();
			boolean enabled = item.isEnabled();
			
			if (enabled == false) {
				q = recordIndex(key, nonSelected, i, q);
			} else {
				p = recordIndex(key, selected, i, p);
			}
			
		}
		
		ItemCollection list = new ItemCollection(this);
				
		addEntries(sortAscending, p, list, selected);
		addEntries(sortAscending, q, list, nonSelected);	

		return list;
	}

	/**
	 * Returns true after removing itself from the owner when there is no item list or no sheet
	 * ref, else false. entries is replaced before the loop, so each new item is created against
	 * the new collection. Items without matching flags keep ListItem2's defaults.
	 */
	public boolean load() {
		
		ItemCollection items = getEntries();
		ArrayList list = items.getItems();
		
		SheetRef sheetRef = findLayer();
		if ((list == null) || (sheetRef == null)) {
				owner.remove(this);
				return true;
		}
		
		list = sortEntries(list);
		
		entries = new ItemCollection(this);
		
		for (int i = 0; i < list.size(); i++) {
			
			ValueHolder holder = (ValueHolder) list.get(i);
			ListItem2 item = new ListItem2(getEntries());
			item.visible = holder.visible;
			String value = ValueCodec.encode(holder.value);
			CellFlags3 flags = sheetRef.findFlags(value);

			if (flags != null) {
				item.index = flags.getIndex();
				item.enabled = flags.isHidden() ? false : true;
			}
			
			entries.add(item);
		}

		return false;
	}

	/**
	 * Walks the row source's entries in order, skipping missing sheets and layers, and returns the
	 * sheet ref of the first shape named by the sort key, or null when none matches or the source
	 * is empty.
	 */
	public SheetRef findLayer() {
		
		int n = getRowSource().getCount();
		if (n == 0) {
			return null;
		}
		
		for (int i = 0; i < n; i++) {
			
			RowEntry entry = getRowSource().getEntry(i);
			Worksheet sheet = getRowSource().workbook.getSheets().getSheet(entry.getSheetId());
			if (sheet == null) {
				continue;
			}
			
			Visitor sheetShape = sheet.getLayers().getLayer(entry.getLayerIndex());
			
			if (sheetShape == null) {
				continue;
			}			
				
			ShapeParent shape = sheetShape.getShapeList().findByName(getSortKey());
			
			if (shape != null) {
				return shape.getSheetRef();
			}			
		}
				
		return null;
	}
	
	public RowSource getRowSource() {
		if (rowSource == null) {
			rowSource = new RowSource(this);
		}
		return rowSource;
	}

	public int getMode() {
		return mode;
	}

	public boolean isExclusive() {
		return kind == 1;
	}

	public String getKeyName() {
		return keyName;
	}

	public ItemCollection getEntries() {
		if (entries == null) {
			entries = new ItemCollection(this);
		}		
		return entries;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void flushCache() {
		// getCache creates the cache if needed, so rowCache is non-null in the loop; every cached
		// record is removed from each worksheet's dirty records before the cache is emptied.
		if (getCache().getCount() == 0) {
			return;
		}

		for (Worksheet page : (Iterable<Worksheet>) getDocument()) {
			for (int i = 0; i < this.rowCache.getCount(); i++) {
				page.getDirtyRecords().remove(rowCache.get(i));
			}
			
		}
		
		rowCache.clear();
		
	}

	/**
	 * columnIndex selects a level in buildIndexMap's result. Without a map, every column gets an
	 * enabled, hidden item, the same as state 3. Otherwise each column's state comes from the map,
	 * whose default pass fills every column in the range. New items are appended to any existing
	 * entries.
	 */
	public void fillRows() {
		Row range = ValueCodec.findRange(getDocument(), tableIndex);
		HashMap out = buildIndexMap(range);
		range.getOwner().getSheet().getCells();

		range.getStartRow();
		HashMap cmap = (HashMap) out.get(columnIndex);
		
		if (cmap == null) {
			for (int c=range.getStartColumnValue()+1;c<=range.getEndColumnValue();c++) {
					ListItem2 item = new ListItem2(getEntries());
					getEntries().add(item);					
					item.visible = false;
					item.enabled = true;
					item.index = c;
			}	
		} else {
			for (int c=range.getStartColumnValue()+1;c<=range.getEndColumnValue();c++) {
				ListItem2 item = new ListItem2(getEntries());
				getEntries().add(item);
				item.index = c;
				applyState(item, ((Integer) cmap.get(c)).intValue());
			}
		}
	}

}
