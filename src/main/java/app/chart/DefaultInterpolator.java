package app.chart;

/**
 * The row interpolator a row collection starts with: on first use it has the collection build
 * the screen one (perspective 0) from its rows, and hands every call on to that.
 */
public class DefaultInterpolator implements Interpolator {

	public CalcContext sheet;
	public RowCollection rows;

	public DefaultInterpolator(CalcContext sheet,RowCollection rows) {
		this.sheet = sheet;
		this.rows = rows;
	}

	Interpolator target() {
		if(rows.interpolator == this) {
			rows.resetInterpolation(0);
		}
		if(rows.interpolator == this) {
			throw new IllegalStateException("No row interpolator was built");
		}
		return rows.interpolator;
	}

	public int transformIndex(int index) {
		return target().transformIndex(index);
	}

	public int transformPair(int from,int to) {
		return target().transformPair(from,to);
	}

	public void transformArray(int[] location) {
		target().transformArray(location);
	}

	public double inverseIndex(int index) {
		return target().inverseIndex(index);
	}

	public double inversePair(int from,int to) {
		return target().inversePair(from,to);
	}

	public void inverseArray(int[] location) {
		target().inverseArray(location);
	}
}
