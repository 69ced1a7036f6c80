package app.chart;

/**
 * Provides methods that scale values by the workbook's default height and a
 * fixed offset.
 */
public class ScaleUtil {

	/**
	 * Shared by every method here, so changing it shifts all results. computeFactor uses its own
	 * literal 5.
	 */
	public static int offset = 5;

	/**
	 * Adds the offset to a value, proportionally for values below one.
	 * 
	 * @param value
	 *            original height
	 * @param wb
	 *            workbook
	 * @return scaled height
	 */
	public static double scaleValue(final double value, final Workbook4 wb) {
		final double defHeight = (double) wb.getDefaultHeight();
		if (value < 1.0) {
			// With a default height of 20 and an offset of 5: 0.5 gives 0.625, and 3 gives 3.25.
			return value * (offset + defHeight) / defHeight;
		} else {
			return value + 1.0F * (offset / defHeight);
		}
	}

	/**
	 * Converts the value to whole units for sheets in unit mode 2 and rounds it
	 * with {@link #roundToStep(double, Workbook4)}.
	 * 
	 * @param sheet
	 *            worksheet
	 * @param value
	 *            value
	 * @param wb
	 *            workbook
	 * @return rounded value
	 */
	public static double scaleToPixels(final Worksheet sheet, double value, final Workbook4 wb) {
		// round to an integer number of units
		if (sheet.getUnitMode() == 2) {
			value = (int) (value / sheet.getUnitFactors()[0] + 0.5d);
		}

		return roundToStep(value, wb);
	}

	/**
	 * Computes the factor 5 / default height in units of 1/256.
	 * 
	 * @return scale factor
	 */
	public static int computeFactor(final Workbook4 wb) {
		// A default height of 20 gives 5 / 20 * 256 = 64, truncated toward zero.
		return (int) (5.0 / ((double) wb.getDefaultHeight()) * 256.0);
	}

	/**
	 * Divides values below the default height plus offset by that sum; larger
	 * values lose the offset and are divided by the default height, rounded to
	 * hundredths.
	 * 
	 * @param value
	 *            value
	 * @return scaled, rounded value
	 */
	public static double roundToStep(final double value, final Workbook4 wb) {
		final int points = wb.getDefaultHeight();
		final double step = 100D;

		// Both branches meet at 1.0 when the value equals points plus offset. With a default
		// height of 20: 10 gives 0.4, and 45 gives 2.0.
		return (value < points + offset ? value * 1.0d / (points + offset) : Math.floor((step * (value - offset)
				/ points) + 0.5d) / step);

	}

	/**
	 * Converts a size to an integer offset, including the scaled offset of
	 * {@link #computeFactor(Workbook4)}.
	 * 
	 * @param value
	 *            size
	 * @param wb
	 *            workbook
	 * @return offset of the end border
	 */
	public static int computeOffset(final double value, final Workbook4 wb) {
		final int points = wb.getDefaultHeight();
		if (value > 1) {
			// Roughly undoes roundToStep. With a default height of 20 the added term is 20 * 64 /
			// 256 = 5, so 2.0 gives 45 and 0.5 gives 13.
			return (int) (value * points + 0.5) + (int) (wb.getDefaultHeight() * computeFactor(wb) / 256.0 + 0.5);
		} else {
			return (int) ((points + (int) (wb.getDefaultHeight() * computeFactor(wb) / 256.0 + 0.5)) * value + 0.5);
		}
	}

	public static int unitsToPixels(final double value, final Workbook4 wb) {
		return computeOffset(value, wb);
	}

	public static int widthToPixels(final double value, final Workbook4 wb) {
		return computeOffset(value, wb);
	}

	public static double pixelsToWidth(final double value, final Workbook4 wb) {
		return roundToStep(value, wb);
	}
}
