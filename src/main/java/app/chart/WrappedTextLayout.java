/*
 * Lays out rich-text runs as placed lines, one per run, stacking line heights to get the total
 * height. When text wraps or either alignment is 6, needsWrap scans for a forced break or width
 * overflow. The runs before the stop are then placed and removed, and the rest stay in the list.
 * Otherwise every run is placed and the list is emptied. placeLine measures a run with registry
 * font metrics, tracks the widest line, and appends a PlacedLine at the new bottom.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.chart.drawing.CharInfo;
import app.chart.drawing.CharacterSplitter;
import app.chart.drawing.FontInfo;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public abstract class WrappedTextLayout extends BaseTextPainter {

	public WrappedTextLayout(boolean wrap, boolean[] breakState,
			float top, float width, LayoutCell2 cell,
			float scale, double[] spacing) {
		super(wrap, breakState, top, width,
				cell, scale, spacing);
	}

	public void layoutLines() throws Exception
	{
		ArrayList runs = RichText2.getRuns();
		Cell2 defaultFont = RichText2.getStyle().getFont();
		boolean wrapped = RichText2.getStyle().isWrapText();
		float curY = 0.0F;
		if ((wrapped) || (RichText2.getStyle().getHorizontalAlignment() == 6) || (RichText2.getStyle().getVerticalAlignment() == 6))
		{
			int[] indexOut = new int[1];
			indexOut[0] = -1;
			// needsWrap leaves in indexOut the number of runs to take and sets lineBroken[0] on a
			// forced break.
			boolean mustBreak = needsWrap(defaultFont, offset, runs, wrapText, lineBroken, maxWidth, indexOut);
			int breakCount = indexOut[0];
			if (mustBreak)
			{
				// lay out the runs before the break and drop them from the list
				for (int idx = 0; idx < breakCount; idx++)
				{
					// Always index 0, because each placed run is removed before the next pass.
					RichTextRun2 run = (RichTextRun2)runs.get(0);
					String text = run.text;
					if ((text != null) && (text.length() > 0))
					{
						float[] yOut = new float[1];
						yOut[0] = curY;
						placeLine(run, yOut);
						curY = yOut[0];
					}
					runs.remove(0);
				}
				String firstText = runs.isEmpty() ? null : ((RichTextRun2)runs.get(0)).text;
				// Drops an empty run left at the break, so the next call does not start with it.
				if ((!runs.isEmpty()) && ((firstText == null) || (firstText.length() == 0)))
					runs.remove(0);
			}
			else
			{
				for (int idx = 0; idx < runs.size(); idx++)
				{
					RichTextRun2 run = (RichTextRun2)runs.get(idx);
					String text = run.text;
					if (((text != null) && (text.length() > 0)) || (RichText2.keepEmptyRuns))
					{
						if (run.font == null)
							run.font = defaultFont;
						float[] yOut = new float[1];
						yOut[0] = curY;
						placeLine(run, yOut);
						curY = yOut[0];
					}
				}
				// Emptying the list marks all text as consumed.
				ListUtils.removeRange(runs, 0, runs.size());
			}
		}
		else
		{
			for (int idx = 0; idx < runs.size(); idx++)
			{
				RichTextRun2 run = (RichTextRun2)runs.get(idx);
				String text = run.text;
				if (((text != null) && (text.length() > 0)) || (RichText2.keepEmptyRuns))
				{
					if (run.font == null)
						run.font = defaultFont;
					// NUL characters are stripped here; on the wrap path needsWrap strips them.
					run.text = IdentifierCheck.replace(run.text, "\000", "");
					float[] yOut = new float[1];
					yOut[0] = curY;
					placeLine(run, yOut);
					curY = yOut[0];
				}
			}
			ListUtils.removeRange(runs, 0, runs.size());
		}
		totalHeight = curY;
		// Only needsWrap sets lineBroken, so this flag reflects the last scan.
		endsWithBreak = lineBroken[0];
	}

	public final void placeLine(RichTextRun2 run, float[] yPos) throws Exception
	{
		FontInfo fi = FontMetricsRegistry.getInstance().getFont(run.font.getName(), run.font.isBold(), false);
		float fontSize = scaleFontSize(run.font.getSize(), fontScale);
		float baselineOffset = getBaselineOffset(fi, fontSize, run);
		// The height is converted with 72/dpi and scaled by the line spacing. For example, height
		// 20 at dpi 96 with spacing 1.5 gives 22.5.
		float lineHeight = getFontHeight(fi, run) * 72.0F / BaseTextPainter.dpi * (float) lineSpacing[1];
		if ((run.font.isSuperscript()) || (run.font.isSubscript()))
		{
			// The script shrink comes after the baseline offset, so it affects only the measured
			// width.
			fontSize *= Units.scriptScale;
		}
		float width = measureWidth(fi, run.text, fontSize);
		if (width > maxLineWidth)
		{
			maxLineWidth = width;
		}
		// y is advanced before the line is added, so each PlacedLine records its bottom edge.
		yPos[0] += lineHeight;
		ListUtils.addAndIndex(lines, new PlacedLine(run, 0.0F, yPos[0], width, lineHeight, baselineOffset));
	}

	public final boolean needsWrap(Cell2 fontSpec, float top, ArrayList runs, boolean wrap, boolean[] breakFlags, float limitWidth, int[] indexOut) throws Exception
	{
		indexOut[0] = -1;
		float advance = 0.0F;
		FontInfo fontInfo = null;
		Cell2 metricsFont = null;
		float curX = 0.0F;
		// index of the run where the current stretch of spaces began, or -1
		int spaceStart = -1;
		for (int runIndex = 0; runIndex < runs.size(); runIndex++)
		{
			RichTextRun2 run = (RichTextRun2)runs.get(runIndex);
			// Reset for each run, so it is true only if the scan ends on a forced break.
			breakFlags[0] = false;
			// Counts runs seen, starting from -1, so the first run is index 0.
			indexOut[0] += 1;
			if (run.font == null)
				run.font = fontSpec;
			// Metrics are fetched again only when the font object changes. Font height times
			// spacing serves as a fixed advance for each character.
			if ((fontInfo == null) || (metricsFont == null) || (run.font != metricsFont))
			{
				fontInfo = FontMetricsRegistry.getInstance().getFont(run.font.getName(), run.font.isBold(), false);
				advance = getFontHeight(fontInfo, run) * (float) lineSpacing[1];
				metricsFont = run.font;
			}
			// A run with fontSize 16 forces a break. Trailing runs of spaces before it are
			// removed, and the count moves back to where they began.
			if (run.fontSize == 16)
			{
				breakFlags[0] = true;
				if (spaceStart > -1)
				{
					ListUtils.removeRange(runs, spaceStart, indexOut[0] - spaceStart);
					indexOut[0] = spaceStart;
				}
				return true;
			}
			run.text = IdentifierCheck.replace(run.text, "\000", "");
			CharInfo[] charInfo = CharacterSplitter.getInstance().splitCharacters(run.text);
			for (int ci = 0; ci < charInfo.length; ci++)
			{
				// 32 is the space character
				if (charInfo[ci].code == 32)
				{
					if (spaceStart == -1)
						spaceStart = indexOut[0];
				}
				else {
					spaceStart = -1;
				}
				// Every character adds the same advance; the small tolerance keeps an exact fit
				// from counting as overflow.
				curX += advance;
				if (curX - 0.0001F > limitWidth)
				{
					// At least one run is taken even if the first one overflows, so the caller
					// always makes progress.
					if (indexOut[0] == 0)
						indexOut[0] += 1;
					return true;
				}
			}
		}
		return false;
	}
}
