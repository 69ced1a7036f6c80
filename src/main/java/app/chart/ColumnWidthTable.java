package app.chart;

/**
 * The width of each column of a sheet as a ValueMatrix: by default read from the sheet's column
 * table (ScaledSource); a layout puts a cached table (ScaledWidthTable) in its place. Sizes are in
 * screen pixels (getCount, indexOf), inches (getOffset, interpolate) and points.
 */
public class ColumnWidthTable implements ValueMatrix {

	public CalcContext sheet;
	public ValueMatrix source;

	public ColumnWidthTable() {
	}

	public ColumnWidthTable(CalcContext sheet) {
		this.sheet = sheet;
	}

	public ValueMatrix source() {
		if(source == null) {
			source = new ScaledSource(sheet);
		}
		return source;
	}

	public double getValueAt(int from,int to) {
		return source().getValueAt(from,to);
	}

	public int getCount(int column) {
		return source().getCount(column);
	}

	public void fill(int[] location) {
		source().fill(location);
	}

	public double getOffset(int column) {
		return source().getOffset(column);
	}

	public int indexOf(int from,int to) {
		return source().indexOf(from,to);
	}

	public double interpolate(int from,int to) {
		return source().interpolate(from,to);
	}

	public int getPixels(int column) {
		return getCount(column);
	}

	public double getPoints(int column) {
		return getOffset(column)*72.0;
	}

	/** The pixel width of columns from to to. */
	public int sumWidths(int from,int to) {
		return indexOf(from,to);
	}

	public int widthOf(int column) {
		return getCount(column);
	}
}
