package app.chart;

/**
 * The row table as the sheet builds it: rows kept in order of their row index. Subclasses work
 * by position; the TreeBuilder members are served through them.
 */
public abstract class SheetCells extends TreeBuilder {

	public abstract byte getByte(int position,int which);

	public abstract void setByte(int position,int which,byte value);

	public abstract int insertRow(int position,CellValue header,int capacity);

	public abstract CellValue getRowValue(int position,CellValue scratch,int mask);

	public abstract void setRowValue(int position,CellValue header,int mask);

	public abstract void setOwner(Owner owner);

	public abstract int addRow(int position,CellRow row,boolean sync);

	public abstract CellRow wrap(Object data);

	public abstract void shiftCells(int position,int amount,int cellPosition,int cellAmount);

	public abstract CellRow rowAt(int position);

	public abstract int getMark(int position);

	public abstract void setMark(int position,int value);

	/** False: the rows hand back their stored cell records and fill no scratch holder (RowTable.Cursor2.getCell). */
	public boolean isPooled() {
		return false;
	}

	public int buildNode(int position,CellValue header,int capacity) {
		return insertRow(position,header,capacity);
	}

	/** A string pool given here becomes the table's own (setOwner) and no row is wrapped. */
	public NodeStream nodeAt(Object data) {
		if (data instanceof Owner) {
			setOwner((Owner) data);
			return null;
		}
		return wrap(data);
	}

	public CellRow childAt(int position) {
		return rowAt(position);
	}

	public CellValue readBits(int position,CellValue scratch,int mask) {
		return getRowValue(position,scratch,mask);
	}

	public void writeBits(int position,CellValue header,int mask) {
		setRowValue(position,header,mask);
	}

	public void setRange(int position,int amount,int cellPosition,int cellAmount) {
		shiftCells(position,amount,cellPosition,cellAmount);
	}

	public void writeByte(int position,int value) {
		setMark(position,value);
	}

	public byte readByte(int position,int which) {
		return getByte(position,which);
	}

	public void setByteAt(int position,int which,byte value) {
		setByte(position,which,value);
	}

	public void swap(int position,int amount) {
		offsetKeys(position,amount);
	}

	public int countAt(int position) {
		return getMark(position);
	}

	/** The row a CellRow snapshot names, or null when the table no longer holds it. */
	public CellRow rowFrom(int[] snapshot) {
		int position = findFirst(snapshot[snapshot.length-1]);
		return position<0?null:rowAt(position);
	}

	/** A size hint for rows and cells to come; the table grows as they come, so none is needed. */
	public void reserve(int cells,int rows) {
	}
}
