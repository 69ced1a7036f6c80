package app.chart;

public class Binding
{
	public String label = null;

	public String tooltip = null;

	public SheetShape view;

	public ChartData model;

	/** Lookup of series point keys (book id#series index#name). */
	public java.util.HashMap entries = new java.util.HashMap();

	public Binding(ChartData model, SheetShape view)
	{
		this.model = model;
		this.view = view;
	}

	/**
	 * Weight starts at 1; label and tooltip start null.
	 */
	public int weight = 1;
}
