package app.chart;

import app.chart.render.output.PageRenderer;
import com.aspose.cells.Workbook;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Cuts the used range of each sheet into pages: columns are taken while they fit the printable width
 * and rows while they fit the printable height (both at the page setup's zoom), and a manual page break
 * (the sheet's row breaks, CalcContext.getTableRanges, and column breaks, getRowBreaks, as
 * BiffSheetReader2 fills them) starts a new page. Pages go down the rows first, then over the columns.
 */
public class PageLayoutBuilder {
    /** The default paper, A4, in inches. */
    public static final double PAPER_WIDTH = 8.267716535433072;
    public static final double PAPER_HEIGHT = 11.692913385826772;

    public Workbook workbook;
    public ReportExporter exporter;
    public PageRenderer renderer;
    public ArrayList mappings = new ArrayList();

    public PageLayoutBuilder(Workbook workbook, ReportExporter exporter) {
        this.workbook = workbook;
        this.exporter = exporter;
    }

    public void addSheet(Worksheet sheet, AxisModel options) {
        DialogSheet setup = sheet.getPageSetup();
        CalcContext cells = sheet.getCalcContext();
        SheetLayoutInfo info = sheet.getRenderInfo();
        info.zoom = setup.getZoom() / 100.0;
        exporter.sheetLayouts.put(Integer.valueOf(sheet.getIndex()), info);

        int lastRow = cells.getMaxRow();
        int lastColumn = cells.getMaxColumnIndex();
        if (lastRow < 0 || lastColumn < 0) {
            return;
        }

        double[] width = { PAPER_WIDTH };
        double[] height = { PAPER_HEIGHT };
        PaperSizes.getPaperSize(setup, width, height);
        double printWidth = ((width[0] - setup.getLeftMargin() - setup.getRightMargin()) * 72.0) / info.zoom;
        double printHeight = ((height[0] - setup.getTopMargin() - setup.getBottomMargin()) * 72.0) / info.zoom;

        TreeSet<Integer> columnBreaks = new TreeSet<Integer>();
        if (cells.getRowBreaks() != null) {
            for (int i = 0; i < cells.getRowBreaks().getCount(); i++) {
                columnBreaks.add(cells.getRowBreaks().get(i).getIndex());
            }
        }
        TreeSet<Integer> rowBreaks = new TreeSet<Integer>();
        if (cells.getTableRanges() != null) {
            for (IndexSpan span : cells.getTableRanges()) {
                rowBreaks.add(span.getValue());
            }
        }

        ArrayList<int[]> columnRuns = new ArrayList<int[]>();
        int first = 0;
        int manualRun = 0;
        double used = 0;
        for (int c = 0; c <= lastColumn; c++) {
            double w = cells.rowSizes.getPoints(c);
            boolean manual = columnBreaks.contains(c);
            if (c > first && (manual || used + w > printWidth)) {
                columnRuns.add(new int[] { first, c - 1, manualRun });
                first = c;
                used = 0;
            }
            if (manual) {
                manualRun++;
            }
            used += w;
        }
        columnRuns.add(new int[] { first, lastColumn, manualRun });

        ArrayList<int[]> rowRuns = new ArrayList<int[]>();
        first = 0;
        manualRun = 0;
        used = 0;
        for (int r = 0; r <= lastRow; r++) {
            double h = cells.getRowStore().interpolator.sizeAt(r) * 72.0 / UnitConverter.getScreenDpi();
            boolean manual = rowBreaks.contains(r);
            if (r > first && (manual || used + h > printHeight)) {
                rowRuns.add(new int[] { first, r - 1, manualRun });
                first = r;
                used = 0;
            }
            if (manual) {
                manualRun++;
            }
            used += h;
        }
        rowRuns.add(new int[] { first, lastRow, manualRun });

        // The break index tells the runs of manual breaks apart (-1: the sheet has none).
        boolean anyBreaks = !rowBreaks.isEmpty() || !columnBreaks.isEmpty();
        for (int[] columns : columnRuns) {
            for (int[] rows : rowRuns) {
                int breakIndex = anyBreaks ? rows[2] * (columnBreaks.size() + 1) + columns[2] : -1;
                mappings.add(new PageMapping(sheet.getIndex(), breakIndex, rows[0], rows[1], columns[0], columns[1]));
            }
        }
    }
}
