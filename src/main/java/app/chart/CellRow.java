package app.chart;

/**
 * A row of cells as the row table hands it out. Subclasses work on CellRecords by position; the
 * NodeStream members are served through them (a BorderStyle that is not a CellRecord is copied
 * into one before it is stored).
 */
public abstract class CellRow extends NodeStream {

	public abstract int getAttribute(int position);

	public abstract int getItemId(int position);

	public abstract int getKind(int position);

	public abstract int insert(int position,CellRecord cell);

	public abstract int copyFrom(CellRow row,boolean sync);

	public abstract int getRowIndex();

	public abstract int insertAll(int position,CellRecord[] cells,int offset,int count);

	public abstract CellRecord getCell(int position,CellRecord scratch,int mask);

	public abstract CellRecord cellAt(int position,CellRecord scratch);

	public abstract boolean shiftRange(int position,int amount);

	public abstract void moveTo(int position);

	public abstract void setDepth(int value);

	public abstract boolean isMutable();

	public abstract void commit();

	public abstract Object getData();

	public abstract CellValue getValue(CellValue scratch,int mask);

	public abstract void setValue(CellValue value,int mask);

	public abstract void setCell(int position,CellRecord cell);

	public abstract void updateCell(int position,CellRecord cell,int mask);

	public abstract int next();

	public abstract void setMark(int value);

	/** Copies count cells of row from offset (a negative offset: from the start) to position. */
	public int insertFrom(int position,CellRow row,int offset,int count,boolean sync) {
		return copyRange(position,row,offset,count,sync);
	}

	public int getOffset(int position) {
		return getItemId(position);
	}

	public int getNodeIndex(int position) {
		return getAttribute(position);
	}

	public void setPair(int position,int value) {
		setAttribute(position,value);
	}

	public boolean hasNext() {
		return isMutable();
	}

	public boolean matchAt(int position,int amount) {
		return shift(position,amount);
	}

	public int getLevel(int position) {
		return getKind(position);
	}

	public void selectAt(int value) {
		setDepth(value);
	}

	public int getSize() {
		return getRowIndex();
	}

	public void removeRange(int value) {
		setMark(value);
	}

	public void removeAt(int position) {
		removeAt(position,true);
	}

	public void clear() {
		truncate(-1);
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	/** The record at position, read into scratch; with no scratch (an unpooled table's reader) the stored one. */
	public CellRecord replaceNode(int position,BorderStyle scratch,int mask) {
		if(scratch == null) {
			return getCell(position,null,mask);
		}
		CellRecord record = CellRecord.of(scratch);
		CellRecord found = getCell(position,record,mask);
		if(found == record && record != scratch) {
			scratch.copyFrom(record,mask);
			return found;
		}
		return found;
	}

	public void putNodeAt(int position,BorderStyle cell,int mask) {
		updateCell(position,CellRecord.of(cell),mask);
	}

	public void putNode(int position,BorderStyle cell) {
		setCell(position,CellRecord.of(cell));
	}

	public int insertNode(int position,BorderStyle cell) {
		return insert(position,CellRecord.of(cell));
	}

	public CellRecord takeNode(int position,BorderStyle scratch) {
		return cellAt(position,CellRecord.of(scratch));
	}

	public void putBits(CellValue value,int mask) {
		setValue(value,mask);
	}

	public CellValue setBits(CellValue scratch,int mask) {
		return getValue(scratch,mask);
	}

	public Object getState() {
		return getData();
	}

	public int insertNodes(int position,BorderStyle[] cells,int offset,int count) {
		CellRecord[] records = new CellRecord[count];
		for(int i=0;i<count;i++) {
			records[i] = CellRecord.of(cells[offset+i]);
		}
		return insertAll(position,records,0,count);
	}

	/** A record of the row that the table can find it again by: its row index, last. */
	public Object snapshot() {
		return new int[] {getRowIndex()};
	}
}
