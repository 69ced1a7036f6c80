package app.chart;

/**
 * The style of each column of a sheet: its own entry's format when it has one, else the format
 * the columns from the head on share; -1 when neither is set.
 */
public class ColumnStyleTable implements IndexMapper {

	public CalcContext sheet;

	public ColumnStyleTable(CalcContext sheet) {
		this.sheet = sheet;
	}

	public int mapIndex(int column) {
		Cell4 entry = sheet.getColumns().findEntry(column);
		if(entry != null && entry.hasFormat()) {
			return entry.getFormatIndex();
		}
		return sheet.getColumns().codeAt(column);
	}
}
