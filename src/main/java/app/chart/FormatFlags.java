package app.chart;

/**
 * How rows are removed: hidden leaves the sheet's shapes, filters, breaks, merged areas and
 * validations in place; locked also shifts the formulas and references of the other sheets.
 */
public class FormatFlags {

	public boolean locked;
	public boolean hidden;
}
