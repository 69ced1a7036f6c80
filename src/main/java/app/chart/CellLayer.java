package app.chart;

/**
 * One run of columns, first to last, that share the settings of a column entry, with the
 * workbook's unit id and scale factor the widths are written in.
 */
public class CellLayer {

	public Cell4 cell;
	public int unitId;
	public int factor;
	public int first;
	public int last;

	public void init(Cell4 cell,int unitId,int factor,int first,int last) {
		this.cell = cell;
		this.unitId = unitId;
		this.factor = factor;
		this.first = first;
		this.last = last;
	}
}
