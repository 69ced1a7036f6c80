package app.chart;

/** The width of each column of a sheet in screen pixels and in points. */
public class ColumnWidthTable {

	public CalcContext sheet;

	public ColumnWidthTable(CalcContext sheet) {
		this.sheet = sheet;
	}

	public int getPixels(int column) {
		return sheet.getColumns().quantizedValue(column);
	}

	public double getPoints(int column) {
		return getPixels(column)*72.0/UnitConverter.getDpi();
	}
}
