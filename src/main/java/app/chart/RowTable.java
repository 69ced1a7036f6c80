/*
 * A SheetCells store kept as a sorted array of rows (ColumnData), each row a sorted array of
 * CellRecord entries (RowData) keyed by column, with its row-level data in a CellValue keyed by
 * index. Cursor2 is the row view handed out by rowAt and wrap; it holds a slot position and a
 * RowData, and most of its methods forward to that RowData. When sync is false, appendAll,
 * insertFrom, addRow and copyBlock let rows share a cell array, RowData or CellRecord, so a change
 * made through one shows through the other; with sync true they copy instead.
 */
package app.chart;

public class RowTable extends SheetCells {

	/**
	 * Rows are keyed by their text.index.
	 */
	public ColumnData cells;
	public DrawingList header;
	/**
	 * Cell capacity given to a new row when insertRow gets a negative index.
	 */
	public int width;
	public Owner owner;

	public class Cursor2 extends CellRow {

		public RowTable outer;
		public RowData data;
		/**
		 * Slot of data in outer.cells; -1 for cursors made by wrap.
		 */
		public int index;

		public Cursor2(RowTable outer,int index,RowData data) {
			this.outer = outer;
			this.index = index;
			this.data = data;
		}

		@Override
		public int getPosition() {
			// Returns the stored index only while it is in range and that slot still holds this
			// cursor's RowData; once the row has moved to another slot it returns -1.
			return index>-1 && index<outer.cells.count && outer.cells.slots[index] == data?index:-1;
		}

		@Override
		public int getAttribute(int offset) {
			return data.cells[offset].styleIndex;
		}

		@Override
		public int getItemId(int offset) {
			// Type 4 cells hold a FormulaValue and type 5 a CellFormula, each giving its id; any
			// other type gives -1.
			CellRecord ref = data.cells[offset];
			switch(ref.type) {
			case 4 :
				return ((FormulaValue)ref.value).id;
			case 5 :
				return ((CellFormula)ref.value).id;
			default :
				return -1;
			}
		}

		@Override
		public int getKind(int offset) {
			return data.cells[offset].type;
		}

		@Override
		public int getDepth() {
			return data.text.depth;
		}

		@Override
		public int insert(int size,CellRecord ref) {
			// Stores a copy of ref, so the caller's record is not placed in the row.
			return data.insert(size,new CellRecord(ref));
		}

		@Override
		public int copyFrom(CellRow row,boolean sync) {
			// A row of another kind is copied cell by cell through the base insertFrom after this
			// row's count is cleared; a Cursor2 goes to appendAll.
			if(!(row instanceof Cursor2)) {
				data.count = 0;
				return super.insertFrom(0,row,-1,row.getCount(),sync);
			}
			return appendAll((Cursor2)row,sync);
		}

		/**
		 * Returns 0 in every case, and copying a row onto itself does nothing. With sync, cells
		 * are copied into this row's array unless both rows already share one, in which case only
		 * the count is taken; without sync, this row adopts the source's array and count.
		 */
		public int appendAll(Cursor2 source,boolean sync) {
			RowData from = source.data;
			RowData to = data;
			if(from == to) {
				return 0;
			}
			if(sync) {
				if(to.cells != from.cells) {
					to.count = 0;
					to.insertAll(0,from.cells,0,from.count);
					return 0;
				}
			}
			else {
				// Share the cell array instead of copying it
				to.cells = from.cells;
			}
			to.count = from.count;
			return 0;
		}

		@Override
		public int insertFrom(int size,CellRow row,int offset,int count,boolean sync) {
			if(count<1) {
				return size;
			}
			if(!(row instanceof Cursor2)) {
				return super.insertFrom(size,row,offset,count,sync);
			}
			Cursor2 source = (Cursor2)row;
			// When not syncing, this row is empty and the whole source row is asked for, the
			// source array is adopted instead of copied and 0 is returned.
			if(!sync && count == source.data.count && data.count == 0) {
				data.cells = source.data.cells;
				data.count = count;
				return 0;
			}
			// A negative offset is read as 0.
			return data.insertAll(size,source.data.cells,offset<0?0:offset,count);
		}

		@Override
		public int getRowIndex() {
			return data.text.index;
		}

		@Override
		public int insertAll(int size,CellRecord[] source,int offset,int count) {
			return data.insertAll(size,source,offset,count);
		}

		@Override
		public CellRecord getCell(int size,CellRecord ref,int op) {
			return data.cells[size];
		}

		@Override
		public Object getItem(int offset) {
			return data.cells[offset].value;
		}

		@Override
		public CellRecord cellAt(int offset,CellRecord ref) {
			return data.cells[offset];
		}

		@Override
		public void setAttribute(int offset,int nodeIndex) {
			data.cells[offset].styleIndex = nodeIndex;
		}

		@Override
		public int getCount() {
			return data.count;
		}

		@Override
		public int indexAt(int offset) {
			return data.cells[offset].column;
		}

		@Override
		public int find(int size,int type) {
			return BinarySearch.search(data,size,type);
		}

		@Override
		public int search(int size,int type) {
			return BinarySearch.search(data,size,type);
		}

		@Override
		public int locate(int size,int start,int end) {
			return data.locate(size,start,end);
		}

		@Override
		public void offsetKeys(int start,int amount) {
			while(start<data.count) {
				// Adds amount, cast to short first, to the column of each cell from start to the
				// end of the row.
				data.cells[start].column += (short)amount;
				start++;
			}
		}

		@Override
		public void setItem(int offset,int value) {
			// Type 4 cells take their value from the owner and type 5 from the header; other types
			// are left unchanged.
			CellRecord source = data.cells[offset];
			switch(source.type) {
			case 4 :
				source.value = outer.getOwner().itemAt(value);
				break;
			case 5 :
				source.value = RowTable.getHeader(outer).itemAt(value);
				break;
			}
		}

		@Override
		public void truncate(int amount) {
			data.truncate(amount);
		}

		@Override
		public int removeAt(int size,boolean mode) {
			return data.removeAt(size,mode);
		}

		@Override
		public void removeRange(int offset,int count) {
			data.removeRange(offset,count);
		}

		@Override
		public int findNext(int offset,int size) {
			return data.findNext(offset,size);
		}

		@Override
		public boolean shift(int size,int minOccurs) {
			return data.shift(size,minOccurs);
		}

		@Override
		public boolean shiftRange(int offset, int size) {
			return data.shift(offset, size);
		}

		@Override
		public IntCursor cursor() {
			return data.cursor(this);
		}

		@Override
		public IntCursor rangeCursor(int startRow,int startCol,boolean order) {
			return data.rangeCursor(this,startRow,startCol,order);
		}

		@Override
		public int findFirst(int type) {
			return BinarySearch.search(data,type,-1);
		}

		@Override
		public void moveTo(int offset) {
			// offset must be a valid slot in outer.cells, since data is read straight from it.
			index = offset;
			data = RowTable.getCells(outer).slots[index];
		}

		@Override
		public void setDepth(int size) {
			data.text.depth = size;
		}

		@Override
		public int unmapIndex(int size) {
			return size;
		}

		@Override
		public boolean isCursor() {
			return true;
		}

		@Override
		public boolean isMutable() {
			return true;
		}

		@Override
		public void commit() {
		}

		@Override
		public Object getData() {
			return data;
		}

		@Override
		public CellValue getValue(CellValue source,int offset) {
			// When the caller passes its own CellValue, the row's text is copied into it using
			// offset, but the row's live text object is what comes back; copyBlock relies on
			// telling the two apart.
			if(source != data.text) {
				source.copyFrom(data.text,offset);
				source = data.text;
			}
			return source;
		}

		@Override
		public void setValue(CellValue target,int offset) {
			// Passing the row's own text object skips the copy.
			if(target != data.text) {
				data.text.copyFrom(target,offset);
			}
		}

		@Override
		public void setCell(int offset,CellRecord ref) {
			if(data.cells[offset] != ref) {
				data.cells[offset].copyFrom(ref,4);
			}
		}

		@Override
		public void updateCell(int size,CellRecord ref,int op) {
			if(ref != data.cells[size]) {
				data.cells[size].copyFrom(ref,op);
			}
		}

		@Override
		public int mapIndex(int size) {
			return size;
		}

		// Moves to the row following the current one; returns -1 when none is left
		@Override
		public int next() {
			// The new slot comes from outer.search with this row's key and current slot; data is
			// reloaded only for a non-negative result, so after -1 the cursor still holds the last
			// row's data.
			index = outer.search(data.text.index,index);
			if(index>-1) {
				data = RowTable.getCells(outer).slots[index];
			}
			return index;
		}

		@Override
		public void setByte(int remainCount,byte total) {
			// Selector 0 addresses options; any other value addresses second.
			if(remainCount == 0) {
				data.text.options = total;
			}
			else {
				data.text.second = total;
			}
		}

		@Override
		public byte getByte(int remainSub) {
			if(remainSub == 0) {
				return data.text.options;
			}
			return data.text.second;
		}

		@Override
		public void setMark(int count) {
			data.text.mark = (short)count;
		}

		@Override
		public int getMark() {
			return data.text.mark;
		}

	}

	/**
	 * Sorted array of rows, keyed by each row's text.index.
	 */
	public class ColumnData extends SortedArray {

		public RowData[] slots;

		public ColumnData(int rowStart) {
			slots = new RowData[rowStart];
		}

		@Override
		public Object[] getItems() {
			return slots;
		}

		@Override
		public void setItems(Object[] newPosition) {
			slots = (RowData[])newPosition;
		}

		@Override
		public int keyAt(int total) {
			return slots[total].text.index;
		}

		@Override
		public Object[] newArray(int count) {
			return new RowData[count];
		}

	}

	/**
	 * One row: its cells keyed by column, plus its row-level CellValue.
	 */
	public class RowData extends SortedArray {

		public CellValue text;
		public CellRecord[] cells;

		public RowData(CellValue target,int size) {
			text = target;
			cells = new CellRecord[size];
		}

		@Override
		public Object[] getItems() {
			return cells;
		}

		@Override
		public int keyAt(int remaining) {
			return cells[remaining].column;
		}

		@Override
		public void setItems(Object[] newPosition) {
			cells = (CellRecord[])newPosition;
		}

		@Override
		public Object[] newArray(int count) {
			return new CellRecord[count];
		}

	}

	/**
	 * size sets the initial row-slot capacity, and rowEnd becomes width, the default cell capacity
	 * for new rows.
	 */
	public RowTable(int size,int rowEnd,Owner owner,DrawingList drawing) {
		this.owner = owner;
		this.header = drawing;
		this.cells = new ColumnData(size);
		this.width = rowEnd;
	}

	public static DrawingList getHeader(RowTable table) {
		return table.header;
	}

	public static ColumnData getCells(RowTable table) {
		return table.cells;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public int indexAt(int remaining) {
		return cells.slots[remaining].text.index;
	}

	@Override
	public int find(int remaining, int offset) {
		return BinarySearch.search(cells,remaining,offset);
	}

	@Override
	public byte getByte(int target, int remainSub) {
		if(remainSub == 0) {
			return cells.slots[target].text.options;
		}
		return cells.slots[target].text.second;
	}

	@Override
	public void setByte(int target, int remainCount, byte b) {
		if(remainCount == 0) {
			cells.slots[target].text.options = b;
		}
		else {
			cells.slots[target].text.second = b;
		}
	}

	@Override
	public int insertRow(int spread,CellValue text, int index) {
		// The row value is copied into a new CellValue; a negative index uses width as the cell
		// capacity, so index -1 with width 16 gives 16 cell slots.
		return cells.insert(spread,new RowData(new CellValue(text),index<0?width:index));
	}

	@Override
	public boolean shift(int offset, int size) {
		return cells.shift(offset,size);
	}

	@Override
	public boolean isCursor() {
		return false;
	}

	@Override
	public IntCursor cursor() {
		return cells.cursor(this);
	}

	public Owner getOwner() {
		return owner;
	}

	@Override
	public int search(int spread, int column) {
		return BinarySearch.search(cells,spread,column);
	}

	@Override
	public int removeAt(int size, boolean visible) {
		return cells.removeAt(size,visible);
	}

	@Override
	public CellValue getRowValue(int offset,CellValue text, int op) {
		return cells.slots[offset].text;
	}

	@Override
	public void setRowValue(int offset,CellValue text, int op) {
		CellValue current = cells.slots[offset].text;
		if(current != text) {
			current.copyFrom(text,op);
		}
	}

	@Override
	public int locate(int offset, int size, int op) {
		return cells.locate(offset,size,op);
	}

	@Override
	public int mapIndex(int size) {
		return size;
	}

	@Override
	public void setAttribute(int c,int rowIndex) {

	}

	@Override
	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	@Override
	public int unmapIndex(int c) {
		return c;
	}

	@Override
	public int findNext(int offset, int size) {
		return cells.findNext(offset,size);
	}

	@Override
	public int addRow(int spread, CellRow row, boolean sync) {
		// Without sync a Cursor2's RowData object itself is inserted, so both places hold the same
		// row; otherwise copyBlock builds a new one.
		if(!sync && row instanceof Cursor2) {
			return cells.insert(spread,((Cursor2)row).data);
		}
		return cells.insert(spread,copyBlock(row,sync));
	}

	@Override
	public int findFirst(int size) {
		return BinarySearch.search(cells,size,-1);
	}

	/**
	 * Builds a new RowData from any CellRow. With sync the row value is copied when getValue hands
	 * back a live object; without sync that object is kept. Cells are read in cursor order from
	 * rangeCursor(-1,-1,false) with op 7.
	 */
	public final RowData copyBlock(CellRow source,boolean sync) {
		CellValue text = new CellValue();
		CellValue current = source.getValue(text,15);
		if(sync && current != text) {
			text.set(current);
		}
		else {
			text = current;
		}
		int count = source.getCount();
		RowData target = new RowData(text,count);
		if(count>0) {
			IntCursor cursor = source.rangeCursor(-1,-1,false);
			CellRecord ref = new CellRecord();
			for(int i=0;i<count;i++) {
				CellRecord found = source.getCell(cursor.next(),ref,7);
				// If getCell filled the scratch record, that record is kept and a new scratch is
				// made; if it returned the source's own record, sync clones it into the scratch
				// and no sync shares it.
				if(found == ref) {
					target.cells[i] = found;
					ref = new CellRecord();
				}
				else {
					if(sync) {
						// Clone record
						ref.set(found);
						target.cells[i] = ref;
						ref = new CellRecord();
					}
					else {
						target.cells[i] = found;
					}
				}
			}
			// The count is set only after every slot has been filled.
			target.count = count;
		}
		return target;
	}

	@Override
	public CellRow wrap(Object source) {
		return new Cursor2(this,-1,(RowData)source);
	}

	@Override
	public void removeRange(int offset, int op) {
		cells.removeRange(offset,op);
	}

	@Override
	public void truncate(int base) {
		cells.truncate(base);
	}

	@Override
	public void offsetKeys(int start,int sign) {
		// Adds sign to the key of each row from start onward.
		while(start<cells.count) {
			cells.slots[start].text.index += sign;
			start++;
		}
	}

	@Override
	public void shiftCells(int mode,int count,int base,int mask) {
		// The row array is shifted first, then shift(base, mask) runs on every row, not only on
		// the rows that moved.
		cells.shift(mode,count);
		int total = 0;
		while(total<cells.count) {
			cells.slots[total].shift(base,mask);
			total++;
		}
	}

	@Override
	public CellRow rowAt(int target) {
		// Each call makes a new cursor over the row at target.
		return new Cursor2(this,target,cells.slots[target]);
	}

	@Override
	public IntCursor rangeCursor(int mode,int count,boolean target) {
		return cells.rangeCursor(this,mode,count,target);
	}

	@Override
	public int getMark(int target) {
		return cells.slots[target].text.mark;
	}

	@Override
	public void setMark(int target, int value) {
		cells.slots[target].text.mark = (short)value;
	}

}
