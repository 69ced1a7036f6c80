package app.chart;

/**
 * The sheet's formulas, each at the place its id names; used places are below used (also kept as
 * length) and count of them are held. items and formulas are the same array.
 */
public class DrawingList {

	public Worksheet sheet;
	public ByteData[] items = new ByteData[8];
	public CellFormula[] formulas = items;
	public int used;
	public int length;
	public int count;
	/** The formulas calculated while a calculation tracks them. */
	public java.util.ArrayList<CellFormula> tracker = new java.util.ArrayList<CellFormula>();

	public DrawingList(Worksheet sheet) {
		this.sheet = sheet;
	}

	public ByteData itemAt(int id) {
		return items[id];
	}

	/** Stores formula in the first free place, which becomes its id. */
	public int add(ByteData formula) {
		int id = 0;
		while(id<used && items[id] != null) {
			id++;
		}
		if(id == items.length) {
			ByteData[] grown = new ByteData[id*2];
			System.arraycopy(items,0,grown,0,id);
			formulas = items = grown;
		}
		items[id] = formula;
		formula.id = id;
		if(id == used) {
			length = ++used;
		}
		count++;
		return id;
	}

	public void removeAt(int id) {
		if(formulas[id] != null) {
			formulas[id] = null;
			count--;
			while(used>0 && formulas[used-1] == null) {
				used--;
			}
			length = used;
		}
	}

	public void remove(int id) {
		removeAt(id);
	}

	/**
	 * The formulas' results go stale (cells are about to move or be cleared): each is marked not
	 * calculated (state 0), so the next calculation computes it again, and the tracked list empties.
	 */
	public void flush() {
		for(int i=0;i<used;i++) {
			if(items[i] != null) {
				items[i].setState((byte) 0);
			}
		}
		tracker.clear();
	}

	public int getCount() {
		return count;
	}

	/** Moves the references of every formula to sheet's rows (see ByteData.shiftRows). */
	public void shiftRows(int index,int count,Worksheet sheet,boolean local) {
		for(int i=used-1;i>-1;i--) {
			if(items[i] != null) {
				items[i].shiftRows(index,count,sheet,local);
			}
		}
	}

	public void shiftColumns(int index,int count,Worksheet sheet,boolean local) {
		for(int i=used-1;i>-1;i--) {
			if(items[i] != null) {
				items[i].shiftColumns(index,count,sheet,local);
			}
		}
	}

	public void clearAll() {
		for(int i=0;i<used;i++) {
			formulas[i] = null;
		}
		length = used = 0;
		count = 0;
	}
}
