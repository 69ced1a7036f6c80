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

}
