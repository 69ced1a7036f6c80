/*
 * Splits a rich text run into styled pieces. parseRuns walks the run's data in 4-byte entries,
 * closes each piece at the next entry's start and ends the last one at the text's end. Text before
 * the first entry gets the caller's default font through addStyledRun. addRun looks up font
 * indices among the fonts reached through the workbook.
 */
package app.chart;

import app.util.collections.ListUtils;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class RichTextRun2
{

public String text;
public Cell2 font;
public int index;
public int fontSize = 8;

public static ArrayList parseRuns( RichTextRun run, Cell2 defaultFont, Workbook workbook)
{
	String text = run.text;
	byte[] data = run.getData();
	ArrayList runs = new ArrayList();
	int offset = 0;
	int previousStart = -1;
	int previousFont = -1;
	// each 4-byte entry holds a run start and its font index
	while(offset < data.length)
	{
		int start = FeatureFlags.readShort(data, offset);
		int fontIndex = FeatureFlags.readShort(data, offset + 2);
		if(offset == 0 && start != 0)
		{
			if(start > text.length())
			{
				RichTextRun2.addStyledRun(runs, text, 0, text.length(), defaultFont, workbook);
				return runs;
			}
			RichTextRun2.addStyledRun(runs, text, 0, start, defaultFont, workbook);
		}
		// Entries (0, 5) and (6, 2) on "Hello world" give [0,6) with font index 5 here, then
		// [6,11) with index 2 after the loop.
		if(previousStart != -1)
		{
			RichTextRun2.addRun(runs, text, previousStart, start, previousFont, workbook);
		}
		offset += 4;
		previousStart = start;
		previousFont = fontIndex;
	}
	if(previousStart != -1 && previousStart < text.length())
	{
		RichTextRun2.addRun(runs, text, previousStart, text.length(), previousFont, workbook);
	}
	return runs;
}

public static void addRun(ArrayList list, String text, int start, int end, int fontIndex, Workbook workbook)
                {
		if (start > end)
			return;
		if (start >= text.length())
			return;
		if (end > text.length())
			end = text.length();
		RichTextRun2 run = new RichTextRun2();
		run.text = text.substring(start, end - start + start);
		Cell2 style;
		if (fontIndex < 0)
			style = null;
		else
                {
			// Indices above 4 move down by one, so 5 reads font 4. An index at or past the font
			// count falls back to font 0, and a negative index leaves the font null.
			if (fontIndex > 4)
				fontIndex--;
			if (fontIndex >= workbook.i0().getFonts().getCount())
				style = workbook.i0().getFonts().getAt(0);
			else
				style = workbook.i0().getFonts().getAt(fontIndex);
		}
		run.font = style;
		ListUtils.addAndIndex(list, run);
	}
	
	public static void addStyledRun(ArrayList list, String text, int start, int end, Cell2 style, Workbook workbook)
                {
		// No clamping here: the caller must keep end within the text, which parseRuns ensures with
		// its start > text.length() check.
		if (end < start)
			return;
		RichTextRun2 run = new RichTextRun2();
		run.text = text.substring(start, end - start + start);
		run.font = style;
		ListUtils.addAndIndex(list, run);
	}


}
