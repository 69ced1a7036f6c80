package app.chart;

import java.util.ArrayList;

/**
 * Describes one text frame made of wrapped lines of text.
 */
public class MarkupBlock
{
	public float x;

	public float width;

	public boolean visible;

	public float y;

	/**
	 * Text associated with the text frame.
	 */
	public String text;

	public CellFormat3 style;

	public CellFormat3 fillStyle;

	/**
	 * Lines within the text frame.
	 */
	public ArrayList lines = new ArrayList();

	public float spacingLeft;

	public float spacingRight;

	/**
	 * Kept apart from `lines`; nothing here keeps it equal to lines.size().
	 */
	public int lineCount;
}
