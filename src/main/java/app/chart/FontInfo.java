/*
 * Plain field holder for font data; heightTwips defaults to 1200 and underlineStyle to 2.
 */
package app.chart;

public class FontInfo
{
	public CalendarDate fontData;

	public String alias;

	public int heightTwips = 1200;

	public int underlineStyle = 2;

	public int[] formats;

	public byte[] rawData;

	public int offset;

	public int length;

	public int[] widths;

	public String fontName;
}
