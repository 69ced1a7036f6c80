/*
 * Measures text widths in pixels at the screen dpi and finds how many leading characters fit in a
 * given width. It uses a cell font record or, when there is none, a default font built from the
 * workbook's default font record. fitCharCount stores each answer in fitCache under font, text and
 * width, and refines its estimate with repeated textWidth calls through fitDelta.
 */
package app.chart;

import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.GraphicsEnv;
import com.aspose.cells.Workbook;
import java.util.HashMap;

public class TextMeasurer2 {
	public Font measureFont = null;

	public int dpi = 96;
	public HashMap widthCache = new HashMap();

	public HashMap fitCache = new HashMap();

	public TextMeasurer2(Workbook workbook) {
		GraphicsEnv.setTarget(new Bitmap2(10, 10));
		this.measureFont = fontFrom(workbook.i0().getDefaultFontRecord());
		this.dpi = UnitConverter.getScreenDpi();
	}

	/**
	 * At 96 dpi, 96 pixels give 72 points; pointsToPixels truncates, so 10 points give 13 pixels
	 * rather than 13.33.
	 */
	public double pixelsToPoints(int pixels) {
		return pixels * 72.0D / this.dpi;
	}

	public int pointsToPixels(double points) {
		return (int) (points * this.dpi / 72.0D);
	}

	public int textWidth(Cell2 font, String text) throws Exception {
		if ((text == null) || (text.length() == 0)) {
			return 0;
		}

		WidthKey key = new WidthKey(font, text);
		Object cached = this.widthCache.get(key);
		if (cached != null) {
			return ((Integer) cached).intValue();
		}

		int width;
		// Without a font record, measureFont is looked up in FontMetricsRegistry and its width is
		// scaled by the dpi.
		if (font != null) {
			width = MeasureUtil.measure(text, font, 1.0D, 0);
		} else {
			Font f = this.measureFont;
			float width2 = FontMetricsRegistry.getDefault()
					.find(f.getName(), f.getSize(), false)
					.measure(text, f.getStyle());

			width = MathUtil.scale(this.dpi, width2);
		}

		return width;
	}

	// number of leading characters of text that fit into maxWidth; -1 if all of it fits
	public int fitCharCount(Cell2 font, String text, int maxWidth)
			throws Exception {
		WidthKey key = new WidthKey(font, text, maxWidth);
		Object cached = this.fitCache.get(key);
		if (cached != null) {
			return ((Integer) cached).intValue();
		}

		int result;
		int textWidth = textWidth(font, text);
		// Only strictly narrower text returns -1; a width exactly equal to maxWidth returns 0.
		if (textWidth < maxWidth) {
			result = -1;
		} else if (textWidth == maxWidth) {
			result = 0;
		} else {
			int length = text.length();
			// Example: 10 characters 200 pixels wide against maxWidth 120 give avg 20 and a first
			// guess of 6; above 1600 pixels the width of "A" replaces the average.
			float avg = (float) textWidth / length;
			if (textWidth > 1600) {
				avg = textWidth(font, "A");
			}
			result = (int) (maxWidth / avg);

			if (result > length) {
				result = length;
			}

			int delta = fitDelta(font, text, maxWidth, result);

			// If delta is within one average character, the guess is kept. Otherwise the count
			// grows until the prefix no longer fits with the margin and then steps back one, or it
			// shrinks until the prefix fits.
			if (Math.abs(delta) > avg) {
				if (delta > 0) {
					while (delta > 0) {
						result++;
						delta = fitDelta(font, text, maxWidth, result);
					}
					if (delta <= 0)
						result--;
				} else {
					while (delta < 0) {
						result--;
						delta = fitDelta(font, text, maxWidth, result);
					}
				}
			}
		}

		this.fitCache.put(key, Integer.valueOf(result));
		return result;
	}

	public int fitDelta(Cell2 font, String text, int maxWidth, int result)
			throws Exception {
		int width = textWidth(font, text.substring(0, 0 + result));
		// Keeps a 4-pixel margin: maxWidth 120 and a prefix 110 wide give delta 6.
		int delta = maxWidth - width - 4;

		return delta;
	}

	public int textWidthFor(CellFormat3 style, String text) throws Exception {
		Cell2 font = null;
		if (style != null) {
			font = style.getRecordSink();
			// A font record whose flags are 0 is treated as absent, so the default font is used.
			if ((font != null) && (font.getFlags() == 0)) {
				font = null;
			}

		}

		return textWidth(font, text);
	}

	public int fitCharCountFor(CellFormat3 style, String text, int maxWidth)
			throws Exception {
		Cell2 font = null;
		if (style != null) {
			font = style.getRecordSink();
			if ((font != null) && (font.getFlags() == 0)) {
				font = null;
			}

		}

		return fitCharCount(font, text, maxWidth);
	}

	public final Font fontFrom(Cell2 font) {
		Font result;
		if (font != null) {
			// The size is truncated to int, and strikeout and underline add style bits 8 and 4; a
			// null record yields plain Arial 10.
			int fontSize = (int) font.getFontSize();
			String fontName = font.getFontName();
			int style = 0;
			if (font.isBold()) {
				style |= Font.BOLD;
			}
			if (font.isItalic()) {
				style |= Font.ITALIC;
			}
			if (font.isStrikeout()) {
				style |= 8;
			}
			if (font.getUnderline() != 0) {
				style |= 4;
			}
			result = new Font(fontName, fontSize, style, 3);
		} else {
			result = new Font("Arial", 10, 0, 3);
		}

		return result;
	}
}
