package app.chart;

/** Where a cell lies in a table band: first/last row and column, and neighbours before/after. */
public class BorderInfo {

	public boolean isFirstRow;
	public boolean isLastRow;
	public boolean isFirstColumn;
	public boolean isLastColumn;
	public boolean hasRowBefore;
	public boolean hasRowAfter;
	public boolean hasColumnBefore;
	public boolean hasColumnAfter;
}
