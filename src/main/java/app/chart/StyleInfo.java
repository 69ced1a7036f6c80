/*
 * Holds a style's active flag, set at construction, plus optional descriptive fields that start
 * null.
 */
package app.chart;

public class StyleInfo
{
	public boolean active = false;

	public String url = null;

	public String name = null;

	public String title = null;

	public String description = null;

	public ValueKey icon = null;

	public StyleInfo(boolean active)
	{
		this.active = active;
	}
}
