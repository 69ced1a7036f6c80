package app.chart;

/**
 * A chart placed on a sheet: the sheet it belongs to, its shape, its chart type, the cells it
 * spans (rows, columns, outline level) and its size in points.
 */
public class ChartContainer implements DocumentElement {

    public Worksheet sheet;

    public SheetShape chartShape;

    public int chartType;

    public int rowIndex;

    public int rowHeight;

    public int firstColumn;

    public int lastColumn;

    public int outlineLevel;

    public int optionFlags;

    public int layoutFlags;

    public double widthPoints;

    public double heightPoints;

    public boolean autoScaled = true;

    public boolean clustered;

    public boolean raised;

    public boolean seriesLinked;

    public boolean modified;

    /** How blank cells are plotted. */
    public int selectionMode;

    /** Only values of visible cells are plotted. */
    public boolean selectedOnly = true;

    /** The theme's fonts when the chart was made, or null. */
    public ThemeFonts themeFonts;

    public ChartContainer(Worksheet sheet) {
        this.sheet = sheet;
        this.themeFonts = getTheme() == null ? null : getTheme().fonts;
    }

    /** The sheet the chart is shown on, with its window settings. */
    public Worksheet getView() {
        return sheet;
    }

    /** Walks the formulas of the chart's shape: its property table, then its drawing bytes. */
    public void visit(ShapeWalker walker) {
        if (chartShape == null) {
            return;
        }
        if (chartShape.getProperties() != null) {
            chartShape.getProperties().visit(walker);
        }
        byte[] data = chartShape.drawingData;
        if (data != null && !walker.isStopped() && walker.process(chartShape, data, 0, data.length)) {
            chartShape.drawingData = walker.getResult();
        }
    }

    /** The 1-based picture index the chart's fill uses (property 16644), 0 for none. */
    private int getPictureLink() {
        return chartShape == null || chartShape.getProperties() == null ? 0 : chartShape.getProperties().getInt(16644, 0);
    }

    /** Picture indexes above the deleted one drop by one. */
    public void onLinkDeleted(int deletedIndex) {
        int link = getPictureLink();
        if (link != 0 && link > deletedIndex) {
            chartShape.getProperties().setProperty(16644, 0, link - 1);
        }
    }

    public boolean isLinkedTo(int linkId) {
        return linkId != 0 && getPictureLink() == linkId;
    }

    /** Registers the style key of the chart's shape in the workbook's string table again. */
    public void updateReferences(Owner strings) {
        if (chartShape != null && chartShape.contextCache != null && chartShape.contextCache.getKey() != null) {
            strings.intern(chartShape.contextCache.getKey());
        }
    }

    public Worksheet getSheet() {
        return sheet;
    }

    @Override
    public Workbook4 getDocument() {
        return sheet == null ? null : sheet.getWorkbook();
    }

    public Workbook4 getWorkbook() {
        return getDocument();
    }

    /** The chart's font basis records (scaling of each font used by its text), by font index. */
    public java.util.ArrayList<LayoutCell> fontBases = new java.util.ArrayList<LayoutCell>();

    /** The font basis of the font at this index; null when the chart has none for it. */
    public LayoutCell getLayoutCell(int fontIndex) {
        for (LayoutCell basis : fontBases) {
            if (basis.styleIndex == fontIndex) {
                return basis;
            }
        }
        return null;
    }

    /** The chart's plot area; made on first use. */
    public PlotArea plotArea;

    /** The chart's legend; null when it has none. */
    public SheetRecord legend;

    /** The chart area: the frame of the whole chart, whose settings new frames start from; null until read. */
    public SheetObject2 chartArea;

    /** The chart's series. */
    public SeriesCollection charts = new SeriesCollection(this);

    public SeriesCollection getCharts() {
        return charts;
    }

    /** The chart's chart-type groups. */
    public SegmentList groups = new SegmentList(this);

    public PlotArea getPlotArea() {
        if (plotArea == null) {
            plotArea = new PlotArea(this);
        }
        return plotArea;
    }

    public SheetRecord getLegend() {
        return legend;
    }

    /** The record written after the series, whose stream offset is kept so it is written again once the plot area is known. */
    public PendingRecord pending;

    public PendingRecord getPendingRecord() {
        return pending;
    }

    public void setPending(PendingRecord pending) {
        this.pending = pending;
    }

    public SheetObject2 getDefaults() {
        return chartArea;
    }

    public Workbook4 getInternalWorkbook() {
        return getDocument();
    }

    public Theme getTheme() {
        return sheet == null ? null : sheet.getWorkbook().getTheme();
    }

    public Workbook4 getCellStore() {
        return sheet == null ? null : sheet.getWorkbook();
    }

    public SheetShape getChartShape() {
        return chartShape;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public int getOutlineLevel() {
        return outlineLevel;
    }

    public int getOptionFlags() {
        return optionFlags;
    }

    public int getLayoutFlags() {
        return layoutFlags;
    }

    public void setLayoutFlags(byte layoutFlags) {
        this.layoutFlags = layoutFlags;
    }

    /** 2 when the chart stands at a fixed position, whose left and top its chart record then holds. */
    public int positionMode;

    public int getPositionMode() {
        return positionMode;
    }

    /** The chart's frame on the sheet: its shape, measured in pixels. */
    public SheetShape getFrame() {
        return chartShape;
    }

    /** The chart's plotting settings are its own. */
    public ChartContainer getSettings() {
        return this;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public boolean isSelectedOnly() {
        return selectedOnly;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public double getWidthPoints() {
        return widthPoints;
    }

    public double getHeightPoints() {
        return heightPoints;
    }

    public boolean isAutoScaled() {
        return autoScaled;
    }

    public boolean isClustered() {
        return clustered;
    }

    public boolean isRaised() {
        return raised;
    }

    public boolean isSeriesLinked() {
        return seriesLinked;
    }
}
