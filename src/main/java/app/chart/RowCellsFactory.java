package app.chart;

/** Gives the style index a column's cells take when they have none of their own. */
public interface RowCellsFactory {

	int getStyleIndex(int column);
}
