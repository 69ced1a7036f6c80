/*
 * Holds print and display settings. The constructor sets explicit defaults (autoFit true, the
 * other flags false, strings and style null, level 0), while readOnly, enabled, maxSize and owner
 * keep Java's defaults. copyFrom copies only readOnly, title, compressed, autoFit, strict and
 * fontName; level, locked, hidden, dirty, bold, style, wrapText and shrinkToFit keep their own
 * values.
 */
package app.chart;

public class PrintOptions {
	public int level;
	public boolean compressed;
	public boolean locked;
	public boolean hidden;
	public boolean strict;
	public boolean dirty;
	public boolean bold;
	public int maxSize;
	public boolean autoFit;
	public String title, fontName;
	public Style style;
	public boolean wrapText;
	public boolean shrinkToFit;
	public boolean readOnly;
	public boolean enabled;
	public FontSettings owner;
	public PrintOptions()
	{
		level = 0;
		compressed = false;
		title = null;
		hidden = false;
		locked = false;
		strict = false;
		dirty = false;
		bold = false;
		autoFit = true;
		fontName = null;
		style = null;
		wrapText = false;
		shrinkToFit = false;
	}
	public int getLimit()
	{
		// Always 32768, whatever maxSize holds.
		return 32768;
	}
	public void setLevel(int level)
	{
		this.level = level;
	}
	public void copyFrom(PrintOptions src)
	{
		// A null source leaves this object unchanged.
		if(src == null)
			return;
		readOnly = src.readOnly;
		title = src.title;
		compressed = src.compressed;
		autoFit = src.autoFit;
		strict = src.strict;
		fontName = src.fontName;
	}
	public String getTitle()
	{
		return title;
	}
	public boolean isCompressed()
	{
		return compressed;
	}
	public boolean isStrict()
	{
		return strict;	
	}
	public boolean isLocked()
	{
		return locked;
	}
	public boolean isBold()
	{
		return bold;
	}
	public int getLevel()
	{
		return level;
	}
	public boolean isDirty()
	{
		return dirty;
	}
	public boolean isHidden()
	{
		return hidden;
	}
	public Style getStyle()
	{
		return style;
	}
}
