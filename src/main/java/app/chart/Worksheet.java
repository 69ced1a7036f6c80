package app.chart;

/**
 * One sheet of a workbook: its name, its position in the workbook's sheet list, its kind (1 a
 * worksheet, 2 a chart sheet), its page setup and the view settings read from the sheet records.
 */
public class Worksheet {

    public Workbook4 workbook;

    public com.aspose.cells.Workbook ownerWorkbook;

    public String name;

    public String codeName;

    public int index;

    /** The sheet's id in the book, which stays when sheets are reordered; sheets are numbered from 1 as added. */
    public int sheetId;

    /** 1 for a worksheet, 2 for a chart sheet. */
    public int type = 1;

    public int length;

    public int level;

    public int maxLevel;

    public int unitMode;

    public int viewType;

    public int sectionCount = 1;

    public int headerColorIndex;

    public short zoom = 100;

    public int firstVisibleRow;

    public int firstVisibleColumn;

    public boolean visible = true;

    public boolean selected;

    public boolean frozen;

    public boolean split;

    public boolean doubleUnits;

    public boolean displayName;

    public boolean charts;

    public boolean images;

    public boolean autoFilter;

    public boolean printRange;

    public boolean showOutlineSymbols = true;

    /** Summary rows and columns of the outline (sheet properties record 147, byte 0 bits 0x40 and 0x80). */
    public SheetOutline outline = new SheetOutline();

    /** The sheet's pivot tables, made on first use. */
    public LayerList layers;

    public LayerList getLayers() {
        if (layers == null) {
            layers = new LayerList(this);
        }
        return layers;
    }

    public SheetOutline getOutline() {
        return outline;
    }

    /** Printed fitted to pages (record 147, byte 1 bit 0x01). */
    public boolean fitToPage;

    /** The colour of the sheet tab (record 147). */
    public CellColor tabColor = new CellColor(false);

    public boolean showFormulas;

    public boolean showGridlines = true;

    public boolean showHeadings = true;

    public boolean showZeros = true;

    public boolean rightToLeft;

    /** The locale the sheet's default texts are in. */
    public DocumentSettings settings = new DocumentSettings();

    /** Left and top position of the sheet's window. */
    public int[] positions = new int[2];

    /** Width units per character and per point, used when unitMode is 2. */
    public double[] unitFactors = { 1, 1 };

    public DialogSheet pageSetup;

    public ItemList11 records;

    public ItemList11 elements;

    /** The sheet's tokens (BIFF12 records 343/347/349) and the highest position any of them holds. */
    public java.util.ArrayList<Token> tokens = new java.util.ArrayList<>();

    public int maxPosition;

    /** The ranges of the protected sheet that users may edit. */
    public AllowEditRangeList allowEditRanges = new AllowEditRangeList(this);

    public AllowEditRangeList getAllowEditRanges() {
        return allowEditRanges;
    }

    /** What the sheet's protection allows, with its password hash, as the sheet reader (BiffSheetReader2) reads it. */
    public SheetProtection protection = new SheetProtection();

    public SheetProtection getProtection() {
        return protection;
    }

    /** The selections of the sheet's views (the last added is the active one) and its pane. */
    public java.util.ArrayList<TableRecordList> selections = new java.util.ArrayList<>();

    public PageSetupRecord pane = new PageSetupRecord();

    public void addSelections(TableRecordList list) {
        selections.add(list);
    }

    public TableRecordList getActiveSelection() {
        return selections.isEmpty() ? null : selections.get(selections.size() - 1);
    }

    public PageSetupRecord getPane() {
        return pane;
    }

    public PageSetupRecord getFreezePane() {
        return pane;
    }

    /** The file layout of the workbook (how many rows and columns a sheet can have). */
    public FileFormat getVersionInfo() {
        return getWorkbook().getFileFormat();
    }

    public java.util.ArrayList<Token> getTokens() {
        return tokens;
    }

    /** The sheet's counters (maxPosition). */
    public Worksheet getStats() {
        return this;
    }

    public Worksheet(Workbook4 workbook, String name) {
        this.workbook = workbook;
        this.name = name;
        this.pageSetup = new DialogSheet(this, this);
        settings.sheet = this;
    }

    public DocumentSettings getSettings() {
        return settings;
    }

    /** The shapes of the sheet and the lists that follow them, made on first use. */
    public ShapeCollection shapes;
    public TextObjectList textObjects;
    public SheetStreamList sheetStreams;
    public ObjectList3 labels;
    public CellList oleObjects;
    public ChartObjectList chartObjects;

    public ShapeCollection getShapes() {
        if (shapes == null) {
            shapes = new ShapeCollection(workbook, this, workbook.getBinaryPart(), this, -1);
        }
        return shapes;
    }

    /** The drawing of the sheet in the workbook's drawing group, or null before the sheet has shapes. */
    public ShapeStream getDrawingPart() {
        return shapes == null ? null : shapes.getShapeStream();
    }

    public TextObjectList getTextObjects() {
        if (textObjects == null) {
            textObjects = new TextObjectList();
        }
        return textObjects;
    }

    public SheetStreamList getSheetStreams() {
        if (sheetStreams == null) {
            sheetStreams = new SheetStreamList();
        }
        return sheetStreams;
    }

    public ObjectList3 getLabels() {
        if (labels == null) {
            labels = new ObjectList3(getShapes());
        }
        return labels;
    }

    public CellList getOleObjects() {
        if (oleObjects == null) {
            oleObjects = new CellList(getShapes());
        }
        return oleObjects;
    }

    public ChartObjectList getChartObjects() {
        if (chartObjects == null) {
            chartObjects = new ChartObjectList(getShapes());
        }
        return chartObjects;
    }

    /** The shapes a slicer's layout (ChartLayoutModel) is placed among. */
    public ShapeCollection getLayoutSource() {
        return getShapes();
    }

    /** The sheet's scenarios (BiffSheetReader2 reads them, SheetWriter2 writes them). */
    public ChartGroupList slicerCaches = new ChartGroupList();

    /** The slicers on this sheet; made on first use. */
    public ChartContext slicers;

    public ChartContext getChartContext() {
        if (slicers == null) {
            slicers = new ChartContext(this);
        }
        return slicers;
    }

    /** The slicers, as a slicer cache reaches them when it drops its slicers. */
    public ChartContext getDirtyRecords() {
        return getChartContext();
    }

    public Workbook4 getWorkbook() {
        return workbook;
    }

    /** The property blocks read for the sheet itself (not for one of its rows). */
    public java.util.ArrayList<ShapeProperties2> shapeProperties = new java.util.ArrayList<ShapeProperties2>();

    public java.util.ArrayList<ShapeProperties2> getShapeProperties() {
        return shapeProperties;
    }

    /** The sheet's comments as read from the binary records; made on first use. */
    public LinkItem.List links;

    public LinkItem.List getLinks() {
        if (links == null) {
            links = new LinkItem.List(this);
        }
        return links;
    }

    public Workbook4 getDocument() {
        return workbook;
    }

    /** The sheets of this sheet's workbook. */
    public Workbook4 getSheets() {
        return workbook;
    }

    public Workbook4 getWorkbookData() {
        return workbook;
    }

    public Workbook4 getWorkbook4() {
        return workbook;
    }

    public Workbook4 getBook() {
        return workbook;
    }

    public Workbook4 getUnits() {
        return workbook;
    }

    public Workbook4 getTableRanges() {
        return workbook;
    }

    public Workbook4 getPalette() {
        return workbook;
    }

    public com.aspose.cells.Workbook getOwnerWorkbook() {
        return ownerWorkbook;
    }

    /** Renames the sheet. */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /** A context to compile this sheet's formulas in. */
    public FormulaContext getFormulaContext() {
        return new FormulaContext(ownerWorkbook, index, false);
    }

    public int getSheetId() {
        return sheetId;
    }

    public int getSheetIndex() {
        return index;
    }

    public int getSheetType() {
        return type;
    }

    public int getSheetKind() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getUnitMode() {
        return unitMode;
    }

    public int[] getPositions() {
        return positions;
    }

    public double[] getUnitFactors() {
        return unitFactors;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHidden() {
        return !visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    public boolean isDoubleUnits() {
        return doubleUnits;
    }

    public boolean usesDoubleUnits() {
        return doubleUnits;
    }

    public boolean getDisplayName() {
        return displayName;
    }

    public HyperlinkCollection hyperlinks = new HyperlinkCollection();

    public CommentList comments = new CommentList(this);

    public ConditionalFormattingCollection conditionalFormats = new ConditionalFormattingCollection(this);

    public DataValidationCollection dataValidations = new DataValidationCollection(this);

    public PageBreakList pageBreaks = new PageBreakList();

    public ChartList chartList = new ChartList();

    public StyleTable2 filter;

    /** The sheet's pivot tables, each held by its area; null while the sheet has none. */
    public MergedCells pivotList;

    /** The data ranges of the sheet's chart series. */
    public MergedCells chartSeries = new MergedCells();

    /** The sheet's cells, rows and columns, made on first use. */
    public CalcContext calcContext;

    public CalcContext getCalcContext() {
        if (calcContext == null) {
            calcContext = new CalcContext(this);
        }
        return calcContext;
    }

    /** The sheet's formulas, flushed (marked not calculated) before cells change. */
    public DrawingList getRecalcQueue() {
        return getCalcContext().drawings;
    }

    public CalcContext getCells() {
        return getCalcContext();
    }

    /** The sheet's cells, as the sheet format writer reaches their default sizes and outline levels. */
    public CalcContext getColumnFormat() {
        return getWorksheetCells();
    }

    public CalcContext getWorksheetCells() {
        return getCalcContext();
    }

    public CalcContext getFormulaMode() {
        return getCalcContext();
    }

    /** The sheet's tables (list objects); null until the first is asked for through getMergedAreas. */
    public MergeAreaList listObjects;

    public MergeAreaList getListObjects() {
        return listObjects;
    }

    /** The sheet's name (getName), as the book list copies it. */
    public String getSheetName() {
        return getName();
    }

    /** The sheet's tables, as the table-reference token reaches them. */
    public MergeAreaList getBlock() {
        return getMergedAreas();
    }

    public MergeAreaList getMergedAreas() {
        if (listObjects == null) {
            listObjects = new MergeAreaList(this);
        }
        return listObjects;
    }

    /** The sheet's tables, as the sheet-addition reader names them (made when first asked for). */
    public MergeAreaList getNamedRanges() {
        return getMergedAreas();
    }

    /** The sheet's hyperlinks (address, text, cell area); made on first use. */
    public CommentTextList commentTexts;

    public CommentTextList getCommentTexts() {
        if (commentTexts == null) {
            commentTexts = new CommentTextList(this);
        }
        return commentTexts;
    }

    /** How the sheet was laid out into pages; made on first use. */
    public SheetLayoutInfo renderInfo;

    public SheetLayoutInfo getRenderInfo() {
        if (renderInfo == null) {
            renderInfo = new SheetLayoutInfo();
        }
        return renderInfo;
    }

    /** The sheet's pictures (its picture shapes), in shape order; null before the sheet has shapes. */
    public ColorModifierList<PictureShape> getPictures() {
        if (shapes == null) {
            return null;
        }
        ColorModifierList<PictureShape> pictures = new ColorModifierList<PictureShape>();
        for (SheetShape shape : shapes) {
            if (shape instanceof PictureShape) {
                pictures.items.add((PictureShape) shape);
            }
        }
        return pictures;
    }

    public MergeAreaList getMergeAreas() {
        return listObjects;
    }

    /** The sheet's shapes, or null before the first is made (shapes and getShapes come with p4c's patch). */
    public ShapeCollection findShapes() {
        return shapes;
    }

    /** The sheet's formulas kept outside its cells; they refer to cells with their sheet. */
    public DrawingList formulaRefs = new DrawingList(this);

    public DrawingList getFormulaRefs() {
        return formulaRefs;
    }

    public MergedCells getChartSeries() {
        return chartSeries;
    }

    /** Edits that change the sheet mark the workbook modified. */
    public Workbook4 getChangeTracker() {
        return workbook;
    }

    public HyperlinkCollection getHyperlinks() {
        return hyperlinks;
    }

    public CommentList getComments() {
        return comments;
    }

    public ConditionalFormattingCollection getConditionalFormats() {
        return conditionalFormats;
    }

    public ConditionalFormattingCollection getConditionalFormattings() {
        return conditionalFormats;
    }

    public DataValidationCollection getDataValidations() {
        return dataValidations;
    }

    public PageBreakList getPageBreaks() {
        return pageBreaks;
    }

    public ChartList getCharts() {
        return chartList;
    }

    public StyleTable2 getAutoFilter() {
        if (filter == null) {
            filter = new StyleTable2(this, null);
        }
        return filter;
    }

    public boolean hasCharts() {
        return charts;
    }

    public boolean hasImages() {
        return images;
    }

    public boolean hasAutoFilter() {
        return autoFilter;
    }

    public boolean hasPrintRange() {
        return printRange;
    }

    public DialogSheet getPageSetup() {
        return pageSetup;
    }

    public DialogSheet getHeaderFooter() {
        return pageSetup;
    }

    public void setHeaderColorIndex(int headerColorIndex) {
        this.headerColorIndex = headerColorIndex;
    }

    public void setZoom(short zoom) {
        this.zoom = zoom;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setShowOutlineSymbols(boolean show) {
        this.showOutlineSymbols = show;
    }

    public void setShowFormulas(boolean show) {
        this.showFormulas = show;
    }

    public void setShowGridlines(boolean show) {
        this.showGridlines = show;
    }

    public void setShowHeadings(boolean show) {
        this.showHeadings = show;
    }

    public void setShowZeros(boolean show) {
        this.showZeros = show;
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }
}
