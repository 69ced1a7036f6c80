package app.chart;

/**
 * A row table made at a given size: rowLimit row places and colLimit cell places a row, as the
 * sheet asks for once its first table is ready. Both grow past these as rows and cells come, so
 * the depth limits bound nothing here.
 */
public class SizedCellTable extends RowTable {

	public SizedCellTable(int rowLimit,int maxRowDepth,int colLimit,int maxColDepth,Owner owner,DrawingList drawings) {
		super(rowLimit,colLimit,owner,drawings);
	}
}
