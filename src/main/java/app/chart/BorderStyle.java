package app.chart;

/**
 * One cell as a row stores it: its column, the type of its value (4 a shared string, 5 a
 * formula) and the value, and the style index.
 * copyFrom takes a mask of the parts to copy: 1 the column, 2 the style index,
 * 4 the type and value.
 */
public class BorderStyle {

	public int column;
	public int type;
	public Object value;
	public int styleIndex = -1;

	public BorderStyle() {
	}

	public BorderStyle(int column) {
		this.column = column;
	}

	public BorderStyle(BorderStyle source) {
		copyFrom(source,7);
	}

	public void copyFrom(BorderStyle source) {
		copyFrom(source,7);
	}

	public void set(BorderStyle source) {
		copyFrom(source,7);
	}

	public void copyFrom(BorderStyle source,int mask) {
		if((mask & 1) != 0) {
			column = source.column;
		}
		if((mask & 2) != 0) {
			styleIndex = source.styleIndex;
		}
		if((mask & 4) != 0) {
			type = source.type;
			value = source.value;
		}
	}
}
