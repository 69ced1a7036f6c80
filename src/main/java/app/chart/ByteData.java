package app.chart;

/** A formula of a cell (the type 5 value a row stores) with its parsed bytes: a CellFormula. */
public class ByteData extends CellFormula {

	public ByteData(int row,int column,byte[] data) {
		super(row,column,data);
		this.data = data;
	}

	/** The slot (cell) part of a key made by pack. */
	public static int cellOf(long key) {
		return slotOf(key);
	}
}
