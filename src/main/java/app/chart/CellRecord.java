package app.chart;

/** The cell record rows keep (see BorderStyle, whose fields it has). */
public class CellRecord extends BorderStyle {

	public CellRecord() {
	}

	public CellRecord(BorderStyle source) {
		super(source);
	}

	/** The same cell as a CellRecord: source itself when it is one, else a copy. */
	public static CellRecord of(BorderStyle source) {
		return source instanceof CellRecord?(CellRecord)source:new CellRecord(source);
	}
}
