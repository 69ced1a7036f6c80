package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A pool of shared items (strings) that cells refer to by id, the item's place in the pool. intern
 * counts the references it hands out and remove drops one, freeing the place when the last counted
 * one goes; an item only added (as on loading) has no count and stays.
 */
public class Owner {

	public ArrayList<Object> items = new ArrayList<Object>();
	public ArrayList<Integer> counts = new ArrayList<Integer>();
	public HashMap<Object,Integer> ids = new HashMap<Object,Integer>();
	public int live;

	/** Adds item and returns its id. */
	public int add(Object item) {
		int id = items.size();
		items.add(item);
		counts.add(0);
		ids.put(key(item),id);
		live++;
		return id;
	}

	/** Drops one counted reference to the item with this id; after the last the item leaves the pool. */
	public void remove(int id) {
		int left = counts.get(id)-1;
		if(left<0) {
			return;
		}
		counts.set(id,left);
		if(left == 0) {
			ids.remove(key(items.get(id)));
			items.set(id,null);
			live--;
		}
	}

	public Object get(int id) {
		return items.get(id);
	}

	public Object itemAt(int id) {
		return items.get(id);
	}

	/** The pooled item equal to item, or null. */
	public Object find(Object item) {
		Integer id = ids.get(key(item));
		return id == null?null:items.get(id);
	}

	/** The pooled string value of text, added when new; a counted one gains a reference. */
	public FormulaValue intern(String text) {
		Integer id = ids.get(text);
		if(id != null) {
			if(counts.get(id)>0) {
				counts.set(id,counts.get(id)+1);
			}
			return (FormulaValue)items.get(id);
		}
		FormulaValue value = new FormulaValue(text,items.size());
		value.index = value.id;
		add(value);
		counts.set(value.id,1);
		return value;
	}

	/** The number of items in the pool. */
	public int size() {
		return live;
	}

	/** The number of places, freed ones included: ids run below it. */
	public int getSize() {
		return items.size();
	}

	static Object key(Object item) {
		return item instanceof FormulaValue?((FormulaValue)item).text:item;
	}
}
