package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The sheets of a workbook and the workbook-wide settings the engine reads through them: the
 * active sheet, the default style, the default row height and character width, the protection id.
 */
public class Workbook4 implements Iterable<Worksheet>, DocumentElement {

    public com.aspose.cells.Workbook workbook;

    public ArrayList<Worksheet> sheets = new ArrayList<Worksheet>();

    public int activeIndex;

    /** Default row height in twips (12.75 points). */
    public double defaultHeight = 255;

    /** Width of the default font's widest digit in pixels. */
    public int charWidth = 7;

    public CellFormat3 defaultStyle;

    /** The formats added through appendFormat, by index. */
    public ArrayList<CellFormat3> formats = new ArrayList<CellFormat3>();

    public String newId;

    public int oleIdCounter;

    public int nameCount;

    public int startIndex;

    public int endIndex = -1;

    public boolean modified;

    /** A flag the render settings report (RenderSettings.isFlagA0); false until set. */
    public boolean flagA0;

    public boolean isFlagA0() {
        return flagA0;
    }

    /** The cache mode the render settings set when they turn caching on (RenderSettings.setUseCache). */
    public byte cacheMode;

    public void setCacheMode(byte cacheMode) {
        this.cacheMode = cacheMode;
    }

    /** The load mask the loader sets for the file's format (65535 when everything is loaded). */
    public int loadMask = 65535;

    /** The table of sheet references that formulas point into. */
    public SheetTable ranges = new SheetTable();

    /** The linked-book records. */
    public CellCounter books = new CellCounter();

    /** This book's index in the table of books that references name. */
    public int bookIndex;

    /** The shared strings the sheets' cells refer to by id. */
    public Owner sharedStrings = new Owner();

    public ColumnTracker columnTracker = new ColumnTracker();

    /** The shared workbook's revision log; null when the workbook is not shared. */
    public ChangeTrackingList revisionLog;

    /** The revision log, made when the workbook has none (a reader of the log fills it). */
    public ChangeTrackingList getSection() {
        if (revisionLog == null) {
            revisionLog = new ChangeTrackingList(workbook);
        }
        return revisionLog;
    }

    public ColumnTracker getColumnTracker() {
        return columnTracker;
    }

    public Workbook4(com.aspose.cells.Workbook workbook) {
        this.workbook = workbook;
    }

    /** The indexed colour palette. */
    public ColorMap colorMap = new ColorMap();

    public Theme theme = new Theme();

    public FontList fonts = new FontList();

    /** The shared string pool. */
    public Owner getStringTable() {
        return sharedStrings;
    }

    public FontList getFonts() {
        return fonts;
    }

    /** The workbook's default font: the first of its fonts; null when it has none. */
    public Cell2 getDefaultFontRecord() {
        return fonts.getByIndex(0);
    }

    /** The drawing data the sheets share (the picture store). */
    public DrawingGroup drawingGroup = new DrawingGroup();

    public DrawingGroup getDrawingGroup() {
        return drawingGroup;
    }

    /** The slicer styles (custom ones; built-in ones are made by index); made on first use. */
    public TableStyleList slicerStyles;

    public TableStyleList getStyleSets() {
        if (slicerStyles == null) {
            slicerStyles = new TableStyleList(this);
        }
        return slicerStyles;
    }

    /** The number formats (NameRecord3: code and id), as the styles part lists them. */
    public ArrayList numberFormats = new ArrayList();

    public ArrayList getNumberFormats() {
        return numberFormats;
    }

    /** The colour palette (the same map as getColorMap). */
    public ColorMap getPalette() {
        return colorMap;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }

    public Theme getTheme() {
        return theme;
    }

    /** The name of the default font (font 0), which text takes when the workbook has no theme fonts. */
    public String fontName = "Arial";

    /** The differential formats (dxfs) of the workbook; made on first use. */
    public SheetCollection2 dxfs;

    public SheetCollection2 getDifferentialFormats() {
        if (dxfs == null) {
            dxfs = new SheetCollection2();
        }
        return dxfs;
    }

    /** The workbook holds its own defaults: formats made from them belong to this document. */
    public Workbook4 getDefaults() {
        return this;
    }

    @Override
    public Workbook4 getDocument() {
        return this;
    }

    /** Appends a sheet with this name and returns it. */
    /** The drawing group of the workbook, made on first use. */
    public BinaryPart binaryPart;

    public BinaryPart getBinaryPart() {
        if (binaryPart == null) {
            binaryPart = new BinaryPart(this, 0);
        }
        return binaryPart;
    }

    public Worksheet add(String name) {
        Worksheet sheet = new Worksheet(this, name);
        sheet.ownerWorkbook = workbook;
        sheet.index = sheets.size();
        sheet.sheetId = sheet.index + 1;
        sheets.add(sheet);
        endIndex = sheets.size() - 1;
        return sheet;
    }

    /** The sheets: this book's list. */
    public Workbook4 getWorksheets() {
        return this;
    }

    public Worksheet get(int index) {
        return sheets.get(index);
    }

    /** The sheets (this workbook is their collection). */
    public Workbook4 getSheets() {
        return this;
    }

    /** The sheet with the id (Worksheet.sheetId); null when none has it. */
    public Worksheet getSheet(int sheetId) {
        for (Worksheet sheet : sheets) {
            if (sheet.sheetId == sheetId) {
                return sheet;
            }
        }
        return null;
    }

    /** The sheet of this name (case ignored); null when there is none. */
    public Worksheet getSheetByName(String name) {
        for (Worksheet sheet : sheets) {
            if (sheet.getName() != null && sheet.getName().equalsIgnoreCase(name)) {
                return sheet;
            }
        }
        return null;
    }

    public int getCount() {
        return sheets.size();
    }

    public Iterator<Worksheet> iterator() {
        return sheets.iterator();
    }

    public void clear() {
        sheets.clear();
        activeIndex = 0;
        endIndex = -1;
    }

    /** The facade workbook, as the sparkline group writer passes it for the colours (getWorkbook()). */
    public com.aspose.cells.Workbook getDateMode() {
        return getWorkbook();
    }

    public com.aspose.cells.Workbook getWorkbook() {
        return workbook;
    }

    public com.aspose.cells.Workbook getCellsWorkbook() {
        return workbook;
    }

    public com.aspose.cells.Workbook getChartWorkbook() {
        return workbook;
    }

    public com.aspose.cells.Workbook getHostWorkbook() {
        return workbook;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public SheetTable getRanges() {
        return ranges;
    }

    public SheetTable getRangeList() {
        return ranges;
    }

    public SheetTable getReferenceTable() {
        return ranges;
    }

    public CellCounter getCounters() {
        return books;
    }

    /** The linked books (this one included), as formula names reach them. */
    public CellCounter getBooks() {
        return books;
    }

    /** The reference table (book, first and last sheet of each entry), as extern sheets. */
    public SheetTable getExternSheets() {
        return ranges;
    }

    public CellCounter getSheetRecords() {
        return books;
    }

    /** The linked books, as the table-reference and name tokens reach them. */
    public CellCounter getBookList() {
        return books;
    }

    /** The linked books, as the book list's own resolveItem reaches them. */
    public RecordReaderList getExternalBooks() {
        return books;
    }

    /** The reference table, as the external-reference gatherer names it. */
    public SheetTable getSheetTable() {
        return ranges;
    }

    /** The linked books, as CodeBlock names them. */
    public CellCounter getLinkTable() {
        return books;
    }

    /** The reference table (book, first and last sheet of each entry), as the book list names it. */
    public SheetTable getRefTable() {
        return ranges;
    }

    /** The file's name and format, as the book list reads them. */
    public FileFormat getFileInfo() {
        return fileFormat;
    }

    public int getIndex() {
        return bookIndex;
    }

    /** The book's id in lookup keys: its index among the books. */
    public int getId() {
        return bookIndex;
    }

    public int getBookIndex() {
        return bookIndex;
    }

    public int getCurrentSheet() {
        return getCurrentSheetIndex();
    }

    /** This book's index among the books (bookIndex), as the name and table tokens compare book indexes with it. */
    public int getCurrentSheetIndex() {
        return bookIndex;
    }

    /**
     * The size ScaleUtil converts column widths with (width in characters to pixels and back):
     * the default font's digit width in pixels, charWidth. (The default row height is the field
     * defaultHeight, which the sheets read directly.)
     */
    public int getDefaultHeight() {
        return charWidth;
    }

    public int getCharWidth() {
        return charWidth;
    }

    /** The unit column widths are counted in: the default font's digit width in pixels. */
    public int getUnitId() {
        return charWidth;
    }

    /** Sets the load mask for the file's format. */
    public void setLoadMask(int loadMask) {
        this.loadMask = loadMask;
    }

    public CellFormat3 getDefaultStyle() {
        return defaultStyle;
    }

    public CellFormat3 getDefaultFormat() {
        return defaultStyle;
    }

    /** The format at index; the default style for an index outside the list. */
    public CellFormat3 getFormat(int index) {
        return index >= 0 && index < formats.size() ? formats.get(index) : defaultStyle;
    }

    /** The font of the default format. */
    public Cell2 getDefaultFont() {
        return styles.getDefaultFont();
    }

    /** The font of text runs that have none: the default font. */
    public Cell2 getDefaultRunFont() {
        return getDefaultFont();
    }

    /** The workbook keeps its style sheet (the formats and the default style) itself. */
    public Workbook4 getStyleSheet() {
        return this;
    }

    /** Adds a format and returns its index. */
    public int appendFormat(CellFormat3 format) {
        formats.add(format);
        return formats.size() - 1;
    }

    /** Makes format the default cell format. */
    public void registerFormat(CellFormat3 format) {
        defaultStyle = format;
    }

    /** Index of the format, or -1 when it was not added. */
    public int indexOf(CellFormat3 format) {
        return formats.indexOf(format);
    }

    /** Index of the format, which is added when it was not. */
    public int getStyleIndex(CellFormat3 format) {
        int index = indexOf(format);
        return index > -1 ? index : appendFormat(format);
    }

    public int indexOfFormat(CellFormat3 format) {
        return formats.indexOf(format);
    }

    public StyleCollection styles = new StyleCollection(formats);

    public DefinedNameList definedNames = new DefinedNameList();

    public StyleCollection getFormats() {
        return styles;
    }

    public WorkbookSettings getSettings() {
        return workbook.getSettings();
    }

    public WorkbookSettings getOptions() {
        return getSettings();
    }

    /** The number and date settings of the workbook's values. */
    public WorkbookSettings getFormatSettings() {
        return getSettings();
    }

    /** The path of the file the workbook was read from. */
    public String getFilePath() {
        return workbook.f0();
    }

    /** The folder of that file, with a closing separator; it throws when the workbook has no file. */
    public String getFolderPath() {
        return new java.io.File(getFilePath()).getAbsoluteFile().getParent() + java.io.File.separator;
    }

    /** The workbook this model belongs to. */
    /**
     * Called on both books before a validation's formulas are copied between them; nothing the code
     * shows needs preparing, so it does nothing.
     */
    public void prepare() {
    }

    public com.aspose.cells.Workbook getParent() {
        return workbook;
    }

    public boolean isDate1904() {
        return getSettings().getDateOptions().isDate1904();
    }

    /** The layout of the workbook's formula bytes. */
    public FileFormat fileFormat = new FileFormat(this);

    public FileFormat getFileFormat() {
        return fileFormat;
    }

    /** The highest number a table of the workbook has taken. */
    public int maxRowNumber;

    /** The workbook's tables by upper-case display name. */
    public java.util.HashMap rowsByName = new java.util.HashMap();

    /** Name of the table style new tables take; null when the workbook names none. */
    public String defaultTableStyle;

    public String getDefaultTableStyle() {
        return defaultTableStyle;
    }

    /** The table and pivot table styles the workbook defines, made on first use. */
    public StyleTable tableStyles;

    public StyleTable getTableStyles() {
        if (tableStyles == null) {
            tableStyles = new StyleTable(this);
        }
        return tableStyles;
    }

    /** The compound document the workbook was loaded from, kept with the streams the loader left in it. */
    public CompoundDocument compoundDocument;

    /** Keeps the compound document the workbook was loaded from (compoundDocument). */
    public CompoundDocument getCompoundDocument() {
        return compoundDocument;
    }

    public void setCompoundDocument(CompoundDocument document) {
        this.compoundDocument = document;
    }

    /** The table styles, as the loader names them. */
    public StyleTable getStyleTable() {
        return getTableStyles();
    }

    public LookupIndex names = new LookupIndex(this);

    /** Compiles formula text into tokens for this book. */
    public FormulaParser formulaParser = new FormulaParser(this);

    public FormulaParser getFormulaParser() {
        return formulaParser;
    }

    /** Writes formula tokens of this book back as text. */
    public FormulaRenderer formulaRenderer = new FormulaRenderer(this);

    public FormulaRenderer getFormulaRenderer() {
        return formulaRenderer;
    }

    public LookupIndex getLookupIndex() {
        return names;
    }

    /** The defined names, as the shape and record writers reach them. */
    public LookupIndex getNames() {
        return names;
    }

    public DefinedNameList getDefinedNames() {
        return definedNames;
    }

    public StyleCollection getStyles() {
        return styles;
    }

    /** The pivot cache document (ProtectionRecord2, ClassFileWriter); null when none. */
    public DocumentBase document;

    public int getNameCount() {
        return nameCount;
    }

    /** The workbook's code name (the string of the workbook properties record, as a sheet's is of its own); null when none. */
    public String codeName;

    public String getCodeName() {
        return codeName;
    }

    /** Raises the highest number format id read (nameCount) to id, as the binary styles reader does. */
    public void growNames(int id) {
        nameCount = id;
    }

    /** The code of the number format with the id (numberFormats); null for a built-in id. */
    public String getFormatCode(int id) {
        for (Object o : numberFormats) {
            NameRecord3 format = (NameRecord3) o;
            if (format.index == id) {
                return format.name;
            }
        }
        return null;
    }

    /** The cell formats, as the loaders fill them by position (CalcChain). */
    public StyleCollection getCalcChain() {
        return styles;
    }

    /**
     * Measures charWidth again from the default font (font 0): the widest digit in whole pixels at 96 dpi.
     * Without a default font or a measurable width it stays as it is.
     */
    public void resetMetrics() {
        Cell2 font = fonts.getByIndex(0);
        if (font == null || font.getName() == null) {
            return;
        }
        app.chart.drawing.FontFace face = app.chart.convert.PathConverter.findFont(font.getName(), font.getStyle());
        if (face == null) {
            return;
        }
        float pixels = (float) (font.getSize() * 96 / 72);
        double widest = 0;
        for (char c = '0'; c <= '9'; c++) {
            widest = Math.max(widest, app.chart.convert.PathConverter.charWidth(c, face, pixels, true));
        }
        if (widest > 0) {
            charWidth = (int) widest;
        }
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /** Guards the calculated results while cells move: see lock(). */
    public Workbook4 getCalcLock() {
        return this;
    }

    /** Cells are about to move: every sheet's formulas are marked not calculated (DrawingList.flush). */
    public void lock() {
        for (Worksheet sheet : sheets) {
            if (sheet.calcContext != null) {
                sheet.calcContext.drawings.flush();
            }
        }
    }

    public void markDirty() {
        modified = true;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * The cell at row, column of the active sheet (the sheet a workbook-level formula is
     * read against, as in the facade's e0()); null when there is no such sheet or cell.
     */
    public Cell getCell(int row, int column) {
        return activeIndex < 0 || activeIndex >= sheets.size() ? null : sheets.get(activeIndex).getCells().getCell(row, column);
    }
}
