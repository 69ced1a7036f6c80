package app.chart;

/** Tells whether a cell of a row holds a value: its type is not 0 (none). */
public class CellContentChecker {

	public boolean hasContent(NodeStream row,int position) {
		return row.getLevel(position) != 0;
	}
}
