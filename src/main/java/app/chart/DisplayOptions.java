package app.chart;

/**
 * hidden and collapsed start false from the field defaults. The constructor sets the remaining
 * fields, including a default height of 409.5.
 */
public class DisplayOptions
{
	public int outlineLevel;
	public boolean hidden;
	public double defaultHeight;
	public boolean collapsed;
	public boolean showGridLines;
	public boolean useDefault;

	public DisplayOptions()
	{
		this.outlineLevel = 0;
		this.defaultHeight = 409.5d;
		this.showGridLines = true;
		this.useDefault = false;
	}

	public int getOutlineLevel()
	{
		return this.outlineLevel;
	}

	public void setHidden(boolean h)
	{
		this.hidden = h;
	}

	public boolean isHidden()
	{
		return this.hidden;
	}

	public double getDefaultHeight()
	{
		return this.defaultHeight;
	}

	public boolean isCollapsed()
	{
		return this.collapsed;
	}

	/** Fitting rows also fits the sheet's default row height. */
	public boolean autoFit;

	/** How a merged area's text gets the height it lacks: 0 not at all, 1 first row, 2 last row, 3 spread over its rows. */
	public int mergeDistribution;

	/** Rows with a height of their own are left as they are. */
	public boolean keepCustomHeights;

	/** Only marked rows are fitted. */
	public boolean onlyMarked;

	public int mode;

	public boolean skipRangeRows()
	{
		return this.keepCustomHeights;
	}

	public boolean markedOnly()
	{
		return this.onlyMarked;
	}

	/** The largest row height, in points. */
	public double getMaxRowHeight()
	{
		return this.defaultHeight;
	}

	public int getMode()
	{
		return this.mode;
	}

}
