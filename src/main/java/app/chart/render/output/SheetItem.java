package app.chart.render.output;

import app.chart.AxisModel;
import app.chart.CellCalc;
import app.chart.PageLayoutBuilder;
import app.chart.PageMapping;
import app.chart.PaperSizes;
import app.chart.RenderStyleContext;
import app.chart.ReportExporter;
import app.chart.Worksheet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of an export: the sheet and the cell range it shows, its number and the page count, its paper
 * size in inches, and what the pages share (options, formula context, cell styles, the link and field maps
 * the exporter hands on). A blank page has no sheet.
 */
public class SheetItem {
    public Worksheet worksheet;
    public PageMapping mapping;
    public int pageNumber;
    public int pageCount;
    public ArrayList mappings;
    public AxisModel options;
    public ReportExporter exporter;
    public int index;
    public CellCalc calc;
    public RenderStyleContext styles;
    public double widthInches = PageLayoutBuilder.PAPER_WIDTH;
    public double heightInches = PageLayoutBuilder.PAPER_HEIGHT;
    public boolean blank;
    public HashMap linkedCells;
    public HashMap hiddenNodes;
    public HashMap chartRefs;
    public HashMap chartTitles;
    public HashMap chartSeries;

    public SheetItem(Worksheet worksheet, PageMapping mapping, int pageNumber, int pageCount, ArrayList mappings,
            AxisModel options, ReportExporter exporter, int index, CellCalc calc, RenderStyleContext styles) {
        this.worksheet = worksheet;
        this.mapping = mapping;
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
        this.mappings = mappings;
        this.options = options;
        this.exporter = exporter;
        this.index = index;
        this.calc = calc;
        this.styles = styles;
        double[] width = { widthInches };
        double[] height = { heightInches };
        PaperSizes.getPaperSize(worksheet.getPageSetup(), width, height);
        widthInches = width[0];
        heightInches = height[0];
    }

    private SheetItem() {
    }

    /** A blank page of the given size in inches. */
    public static SheetItem createEmpty(double widthInches, double heightInches) {
        SheetItem page = new SheetItem();
        page.blank = true;
        page.widthInches = widthInches;
        page.heightInches = heightInches;
        return page;
    }
}
