package app.chart;

import app.chart.biff.util.graphics.DefaultColors;
import app.chart.biff.util.graphics.KnownColor;

/**
 * These statics are not final, so reassigning one changes the color for every later reader.
 */
public class ColorDefaults
{
	/**
	 * The "Control" color
	 */
	public static Color controlColor = Color.fromKnownColor(KnownColor.Control);

	/**
	 * The "ControlDark" color
	 */
	public static Color controlDarkColor = Color.fromKnownColor(KnownColor.ControlDark);

	/**
	 * The default color
	 */
	public static Color defaultColor = DefaultColors.getDefault();
}
