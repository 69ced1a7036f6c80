package app.chart;

/**
 * Tells whether the cell at a position of a row is wanted. Implementers answer under one of the
 * names below; each name hands on to the next, so a call under any of them reaches theirs.
 */
public interface CellMatcher {

	default boolean matches(NodeStream row,int position) {
		return matches((CellRow)row,position);
	}

	default boolean matches(CellRow row,int position) {
		return readCell(row,position);
	}

	default boolean readCell(CellRow row,int position) {
		return onChild(row,position);
	}

	default boolean onChild(CellRow row,int position) {
		return false;
	}
}
