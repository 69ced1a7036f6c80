package app.chart;

/**
 * An array of items kept in ascending order of their keys (keyAt), holding count items. Positions
 * are array indexes; a negative search result encodes the insertion point as -(point) - 1.
 */
public abstract class SortedArray implements Seekable {

	public int count;

	public abstract Object[] getItems();

	public abstract void setItems(Object[] items);

	public abstract int keyAt(int position);

	public abstract Object[] newArray(int length);

	public int getCount() {
		return count;
	}

	public int getOffsetFor(int position) {
		return keyAt(position);
	}

	public int size() {
		return count;
	}

	/** Makes room for at least length items, keeping the ones held. */
	public void ensure(int length) {
		Object[] items = getItems();
		if(items.length<length) {
			Object[] grown = newArray(Math.max(length,items.length*2+4));
			System.arraycopy(items,0,grown,0,count);
			setItems(grown);
		}
	}

	/**
	 * Inserts item at position and returns the position. A negative position places the item by
	 * its key.
	 */
	public int insert(int position,Object item) {
		ensure(count+1);
		Object[] items = getItems();
		if(position<0) {
			items[count] = item;
			position = locate(keyAt(count),0,count-1);
			if(position<0) {
				position = -position-1;
			}
		}
		System.arraycopy(items,position,items,position+1,count-position);
		items[position] = item;
		count++;
		return position;
	}

	/**
	 * Inserts length items of source from offset at position (a negative position appends) and
	 * returns the position after the last one inserted.
	 */
	public int insertAll(int position,Object[] source,int offset,int length) {
		if(position<0 || position>count) {
			position = count;
		}
		if(length<1) {
			return position;
		}
		ensure(count+length);
		Object[] items = getItems();
		System.arraycopy(items,position,items,position+length,count-position);
		System.arraycopy(source,offset,items,position,length);
		count += length;
		return position+length;
	}

	/**
	 * Moves the items from position on by amount places: a positive amount opens empty places, a
	 * negative one drops the -amount items from position. Returns whether the count changed.
	 */
	public boolean shift(int position,int amount) {
		if(amount>0) {
			ensure(count+amount);
			Object[] items = getItems();
			System.arraycopy(items,position,items,position+amount,count-position);
			for(int i=position;i<position+amount;i++) {
				items[i] = null;
			}
			count += amount;
			return true;
		}
		if(amount<0 && position<count) {
			removeRange(position,Math.min(-amount,count-position));
			return true;
		}
		return false;
	}

	/** Searches key among positions from..to; a miss gives -(insertion point) - 1. */
	public int locate(int key,int from,int to) {
		if(from<0) {
			from = 0;
		}
		if(to<0 || to>=count) {
			to = count-1;
		}
		if(from>to) {
			return -from-1;
		}
		return BinarySearch.searchInRange(this,key,from,to);
	}

	/**
	 * Removes the item at position and returns the new count; release also clears the freed
	 * place so the item is no longer referenced.
	 */
	public int removeAt(int position,boolean release) {
		Object[] items = getItems();
		System.arraycopy(items,position+1,items,position,count-position-1);
		count--;
		if(release) {
			items[count] = null;
		}
		return count;
	}

	public void removeRange(int position,int length) {
		Object[] items = getItems();
		System.arraycopy(items,position+length,items,position,count-position-length);
		for(int i=count-length;i<count;i++) {
			items[i] = null;
		}
		count -= length;
	}

	/** Keeps the first length items; a negative length empties the array. */
	public void truncate(int length) {
		if(length<0) {
			length = 0;
		}
		if(length<count) {
			Object[] items = getItems();
			for(int i=length;i<count;i++) {
				items[i] = null;
			}
			count = length;
		}
	}

	/** The first position from position on whose key is at least key, or -1. */
	public int findNext(int position,int key) {
		for(int i=Math.max(position,0);i<count;i++) {
			if(keyAt(i)>=key) {
				return i;
			}
		}
		return -1;
	}

	public IntCursor cursor(Object owner) {
		return new Cursor(-1,-1,false);
	}

	/**
	 * A cursor over the positions whose keys lie in first..last (-1 leaves that end open), in
	 * descending order when descending is set.
	 */
	public IntCursor rangeCursor(Object owner,int first,int last,boolean descending) {
		return new Cursor(first,last,descending);
	}

	/** Walks positions of the live array; keys bound it, so changes to the array show. */
	public class Cursor implements IntCursor {

		public int first;
		public int last;
		public boolean descending;
		public int position;

		public Cursor(int first,int last,boolean descending) {
			this.first = first;
			this.last = last;
			this.descending = descending;
			reset();
		}

		int start() {
			if(descending) {
				if(last<0) {
					return count-1;
				}
				int p = locate(last,0,count-1);
				return p<0?-p-2:p;
			}
			if(first<0) {
				return 0;
			}
			int p = locate(first,0,count-1);
			return p<0?-p-1:p;
		}

		boolean inRange(int key) {
			return (first<0 || key>=first) && (last<0 || key<=last);
		}

		public int next() {
			position += descending?-1:1;
			if(position<0 || position>=count || !inRange(keyAt(position))) {
				position = descending?-1:count;
				return -1;
			}
			return position;
		}

		public void reset() {
			position = start()+(descending?1:-1);
		}

		public void skipTo(int key) {
			int p = locate(key,0,count-1);
			if(p<0) {
				p = descending?-p-2:-p-1;
			}
			position = p+(descending?1:-1);
		}

		/** After the array changed, finds key again so the next call goes on past it. */
		public void replace(int key,int index) {
			int p = locate(key,0,count-1);
			if(p<0) {
				p = descending?-p-1:-p-2;
			}
			position = p;
		}

		public void update(int position,int index) {
			this.position = position;
		}
	}
}
