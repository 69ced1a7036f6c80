package app.chart;

/** The cell record rows keep (see BorderStyle, whose fields it has). */
public class CellRecord extends BorderStyle {

	public CellRecord() {
	}

	public CellRecord(BorderStyle source) {
		super(source);
	}

	/**
	 * Sets the record from a plain value, in the row's kinds: 0 blank (null), 1 a number (Double),
	 * 2 a logical (Boolean), 3 an error code (Byte), 4 text (String). A date is kept as kind 1
	 * holding the date (a Segment) and false is returned: the caller converts it to its serial number, as its
	 * date system asks. Other values are kept as their text. The flag is passed by both callers as
	 * false.
	 */
	public boolean load(Object obj, boolean flag) {
		value = obj;
		if (obj == null) {
			type = 0;
		} else if (obj instanceof Segment) {
			type = 1;
			return false;
		} else if (obj instanceof Boolean) {
			type = 2;
		} else if (obj instanceof Byte) {
			type = 3;
		} else if (obj instanceof Number) {
			type = 1;
			value = ((Number) obj).doubleValue();
		} else {
			type = 4;
			value = obj.toString();
		}
		return true;
	}

	/**
	 * The cell's own value: pooled text (kind 4) as its text, a formula (kind 5) as its last result
	 * (the formula's type and value). This record when it holds a plain value already.
	 */
	public CellRecord resolve() {
		if (type == 4 && value instanceof FormulaValue) {
			CellRecord out = new CellRecord(this);
			out.value = ((FormulaValue) value).text;
			return out;
		}
		if (type == 5 && value instanceof CellFormula) {
			CellFormula formula = (CellFormula) value;
			CellRecord out = new CellRecord(this);
			out.type = formula.type;
			out.value = formula.value;
			return out.resolve();
		}
		return this;
	}

	public int getType() {
		return type;
	}

	/** An empty cell (kind 0), as a cell with only a style is. */
	public boolean isBlank() {
		return type == 0;
	}

	/** The number a kind 1 (Double) or kind 6 (Integer) record holds. */
	public double getNumber() {
		return ((Number) value).doubleValue();
	}

	/** The same cell as a CellRecord: source itself when it is one, else a copy. */
	public static CellRecord of(BorderStyle source) {
		return source instanceof CellRecord?(CellRecord)source:new CellRecord(source);
	}
}
