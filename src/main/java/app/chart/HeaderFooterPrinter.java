/*
 * Prints a worksheet's header or footer text in two passes. printSheet records the sheet and its
 * header/footer source, then runs printHeaderFooter with isRightPage true and again with it false.
 * printHeaderFooter picks the left, center and right section strings for the page and hands each
 * non-empty one to printText. printText builds a new PageLayout and TextLayouter, parses the
 * section text and lays out the lines. The chart, headerFooter, isRightPage, pageRenderer and
 * textRenderer fields carry state between these calls, so printHeaderFooter and printText depend
 * on printSheet having set headerFooter first.
 */
package app.chart;

import app.chart.drawing.DrawingSettings;
import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;

import java.util.HashMap;

public class HeaderFooterPrinter
{
	public TextLayouter textRenderer;
	public PageLayout pageRenderer;
	public DrawingSettings settings;
	public ChartResources resources;
	public Workbook workbook;
	public PageSource pageSettings;
	public double marginLeft;
	public double marginTop;
	public DialogSheet headerFooter;
	public Worksheet chart;
	/**
	 * Set by printSheet before each pass; it selects the right or left section getters and makes
	 * printText use a section offset of 9 instead of 0.
	 */
	public boolean isRightPage;
	/**
	 * Created once in the constructor and handed to every TextLayouter this printer builds, so its
	 * contents persist across sections, passes and pages.
	 */
	public HashMap styleCache;

	/**
	 * Creates new HeaderFooterPrinter
	 */
	public HeaderFooterPrinter(Workbook workbook,
                                   PageSource pageSettings,
                                   double marginLeft,
                                   double marginTop,
                                   DrawingSettings settings,
                                   ChartResources resources)
        {
		this.settings = settings;
		this.resources = resources;
		this.workbook = workbook;
		styleCache = new HashMap();
		this.pageSettings = pageSettings;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
	}
	
	public final void printHeaderFooter(int pageNumber, int pageCount, PrintContext context)
                throws Exception
        {
		String leftSection;
		String centerSection;
		String rightSection;
		// Branches are tried in order: the first-page sections apply only on page 1 when
		// isFirstPageDifferent is set, the odd/even sections only on even page numbers, and
		// otherwise the plain right or left sections. For example, page 4 with both flags set
		// skips the first branch and takes the second.
		if (headerFooter.isFirstPageDifferent() && pageNumber == 1)
                {
			if (isRightPage)
                        {
				leftSection = headerFooter.getFirstRightSection(0);
				centerSection = headerFooter.getFirstRightSection(1);
				rightSection = headerFooter.getFirstRightSection(2);
			}
                        else
                        {
				leftSection = headerFooter.getFirstLeftSection(0);
				centerSection = headerFooter.getFirstLeftSection(1);
				rightSection = headerFooter.getFirstLeftSection(2);
			}
		}
		else if (headerFooter.isOddEvenDifferent() && pageNumber % 2 == 0)
                {
			// On an even page the right pass reads the even sections and the left pass reads the
			// odd sections.
			if (isRightPage)
                        {
				leftSection = headerFooter.getEvenSection(0);
				centerSection = headerFooter.getEvenSection(1);
				rightSection = headerFooter.getEvenSection(2);
			}
                        else
                        {
				leftSection = headerFooter.getOddSection(0);
				centerSection = headerFooter.getOddSection(1);
				rightSection = headerFooter.getOddSection(2);
			}
		}
		else if (isRightPage)
                {
			leftSection = headerFooter.getRightSection(0);
			centerSection = headerFooter.getRightSection(1);
			rightSection = headerFooter.getRightSection(2);
		}
                else
                {
			leftSection = headerFooter.getLeftSection(0);
			centerSection = headerFooter.getLeftSection(1);
			rightSection = headerFooter.getLeftSection(2);
		}
		// Null or empty sections are skipped; the left, center and right sections are passed with
		// position values 7, 1 and 8 respectively.
		if (leftSection != null && leftSection.length() >= 1)
			printText(leftSection, 7, pageNumber, pageCount, context);
		if (centerSection != null && centerSection.length() >= 1)
			printText(centerSection, 1, pageNumber, pageCount, context);
		if (rightSection != null && rightSection.length() >= 1)
			printText(rightSection, 8, pageNumber, pageCount, context);
	}
	
	public void printSheet(Worksheet chart, int pageNumber, int pageCount, PrintContext context)
                throws Exception
        {
		this.chart = chart;
		headerFooter = chart.getHeaderFooter();
		// A sheet reporting two sections takes its header/footer source from the dialog sheet of
		// its first shape instead of its own.
		if (chart.getSectionCount() == 2)
                {
			headerFooter = this.chart.getShapes().get(0).getDialogSheet();
		}
		// The right pass runs before the left pass, and isRightPage is left false after printSheet
		// returns.
		isRightPage = true;
		printHeaderFooter(pageNumber, pageCount, context);
		isRightPage = false;
		printHeaderFooter(pageNumber, pageCount, context);
	}
	
	public final void printText(String text, int position, int pageNumber, int pageCount, PrintContext context)
                throws Exception
        {
		int sectionOffset = isRightPage ? 9 : 0;
		// A fresh PageLayout replaces pageRenderer on every call, and layoutLines below runs on it
		// even when text is null and no TextLayouter is built.
		pageRenderer = new PageLayout(pageSettings, context, resources, headerFooter, position, sectionOffset, workbook, marginLeft, marginTop, settings);
		if (text != null)
                {
			TextLayouter layouter = textRenderer = new TextLayouter(pageRenderer, workbook.i0().get(context.sheetIndex), styleCache, pageNumber, pageCount, marginLeft, marginTop);
			// This is a one-element array so that parse can hand back rewritten text.
			String[] textHolder = new String[1];
			textHolder[0] = text;
			// A parse result of -1 ends the call with CellsException code 19 before any line
			// layout happens.
			boolean failed = layouter.parse(textHolder) == -1;
			text = textHolder[0];
			if (failed)
                            throw new CellsException(19, "Such header or footer is not supported yet!");
		}
		pageRenderer.layoutLines();
	}
}
