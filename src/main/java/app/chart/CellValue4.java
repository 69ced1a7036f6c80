/*
 * Base for values tied to a Comparison record. The constructor sorts the record by its type byte:
 * 0x0B sets isNumeric, 0x0E sets isText, and any other byte leaves both false. Subclasses supply
 * matching, lookup and assignment.
 */
package app.chart;

public abstract class CellValue4 {

	/**
	 * The comparison record.
	 */
	public Comparison comparison;

	/**
	 * Set when the record type is 0x0B.
	 */
	public boolean isNumeric;

	/**
	 * Set when the record type is 0x0E.
	 */
	public boolean isText;

	public CellValue4(Comparison record) {
		this.comparison = record;
		if (comparison.getType() == 0x0B) {
			this.isNumeric = true;
			this.isText = false;
		} else {
			this.isNumeric = false;
			this.isText = (comparison.getType() == 0x0E);
		}
	}

	public Comparison getRecord() {
		return comparison;
	}

	/**
	 * Returns the same raw type byte that the constructor used to set the two flags.
	 */
	public byte getFlags() {
		return comparison.getType();
	}

	public abstract boolean matches(Value value);

	public abstract Value getCurrent();

	public abstract boolean apply(Value value, CellCalc context);

	public abstract int getType();

	public abstract boolean setValue(int index, Object value);

	public abstract int findIndex(Value value);

	/**
	 * True only for formula cells whose kind is not 0x06.
	 */
	public static boolean isRenderable(CellCalc context) {
		return (context.cell.isFormula() && context.kind != 0x06);
	}
}
