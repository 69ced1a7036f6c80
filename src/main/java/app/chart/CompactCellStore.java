package app.chart;

/** A cell store that keeps the last cells it handed out, up to capacity of them. */
public class CompactCellStore extends RowCellStore {

	public Cell[] kept;
	public int next;

	public CompactCellStore(int capacity,Row2 row) {
		super(row);
		kept = new Cell[capacity];
	}

	@Override
	public Cell find(int column) {
		for(Cell cell : kept) {
			if(cell != null && cell.column == column) {
				return cell;
			}
		}
		Cell cell = super.find(column);
		if(cell != null) {
			kept[next] = cell;
			next = (next+1)%kept.length;
		}
		return cell;
	}

	@Override
	public void invalidate() {
		java.util.Arrays.fill(kept,null);
	}
}
