/*
 * Converts between indices and values through ScaleUtil and refTable; halved shifts an index right
 * by one going in (7 becomes 3) and left by one coming out (3 becomes 6).
 */
package app.chart;

public class ScaleMapper implements ValueScale {
	public Workbook4 refTable;
	public boolean halved;

	public ScaleMapper(Workbook4 table, boolean halved) {
		this.refTable = table;
		this.halved = halved;
	}

	public double valueAt(int index) {
		if (this.halved) {
			index >>= 1;
		}
		return ScaleUtil.roundToStep(index, this.refTable);
	}

	@Override
	public int indexOf(double value) {
		if (this.halved) {
			return ScaleUtil.computeOffset(value, this.refTable) << 1;
		}
		return ScaleUtil.computeOffset(value, this.refTable);
	}
}
