package app.chart;

/** A cell of the workbook model; SheetItem holds its style cell, null when none is set. */
public class Cell {

    // Engine-facing members: position, value, format and formula of the cell.

    public int row;

    public int column;

    public int id;

    public int index;

    public int styleIndex = -1;

    public int formatIndex;

    /** Kind of the value: 0 none, 1 number, 2 text, 3 boolean or error byte, 4 string result, 5 formula. */
    public int valueType;

    public Object rawValue;

    public String text;

    public String name;

    public int seriesIndex;

    public int kind;

    public boolean hidden;

    public boolean used;

    public byte[] formulaData;

    /** Whether the number format comes from the source data. */
    public boolean sourceFormat;

    /** The formatted runs of the cell's text. */
    public java.util.ArrayList textRuns = new java.util.ArrayList();

    // A cell read from a stored row: the row, the cell's position there and its record (the
    // same object under both names).

    public NodeStream source;

    /** The sheet of the row the cell was read from; null for a cell read from a row alone. */
    public Worksheet owner;

    public int position;

    public BorderStyle data;

    public CellRecord record;

    public Cell() {
    }

    public Cell(NodeStream source, int position) {
        this.source = source;
        this.position = position;
        refresh();
    }

    /** The cells of the cell's sheet; null for a cell read from a row alone. */
    public CalcContext sheetCells;

    public Cell(Row2 row, int position) {
        this(row.rowData, position);
        owner = row.sheet.getWorkbook();
        sheetCells = row.sheet;
    }

    /** A cell whose record was read already; a shared record (a holder the reader reuses) is copied. */
    public Cell(Row2 row, int position, BorderStyle value, boolean shared) {
        this.source = row.rowData;
        this.position = position;
        this.owner = row.sheet.getWorkbook();
        this.sheetCells = row.sheet;
        CellRecord copy = new CellRecord();
        if (shared) {
            copy.copyFrom(value, 7);
        }
        load(shared ? copy : CellRecord.of(value));
    }

    /** Calculates the cell's formula with options when it has none calculated yet, and shows the result. */
    public void calculate(CalcOptions options) {
        if (owner != null && record != null && record.value instanceof CellFormula) {
            new CellCalc(owner, owner.getIndex(), options).calculate((CellFormula) record.value);
            load(record);
        }
    }

    /** The style of the cell at position of row: its own, else the row's, else its column's, else format 15. */
    public static CellFormat3 styleOf(CalcContext cells, NodeStream row, int position) {
        int id = row.styleAt(position);
        if (id < 0) {
            id = Row2.defaultStyleOf(row);
        }
        if (id < 0) {
            id = cells.getDefaultStyleIndex(row.read(position, new BorderStyle(), 1).column);
        }
        CellFormat3 style = new CellFormat3(cells.getBook());
        style.load(cells.getBook(), id < 0 ? 15 : id);
        return style;
    }

    /** The style index of a stored cell: its own, else the row's (rowStyle), else its column's; -1 for none. */
    public static int styleIndexOf(CalcContext cells, int rowStyle, CellRecord record) {
        return record.styleIndex >= 0 ? record.styleIndex : styleIndexAtColumn(cells, rowStyle, record.column);
    }

    /** The style index of an empty cell of the column: the row's (rowStyle), else the column's. */
    public static int styleIndexAtColumn(CalcContext cells, int rowStyle, int column) {
        return rowStyle >= 0 ? rowStyle : cells.getDefaultStyleIndex(column);
    }

    /**
     * The runs of the text the cell shows in style: its rich text runs, else one run of its value
     * formatted by the style's number format, in the style's font. The text is handed to the
     * context's formatter too.
     */
    public java.util.ArrayList layoutRuns(Context2 context, CellFormat3 style) {
        if (!textRuns.isEmpty()) {
            return textRuns;
        }
        String shown = "";
        if (rawValue != null && getBook() != null) {
            FormatEngine engine = getBook().getSettings().getDateOptions();
            String mask = style.getNumberFormat();
            if (mask == null) {
                mask = engine.getBuiltinPattern(style.getNumberFormatIndex());
            }
            shown = engine.format(mask, rawValue, false).getText();
        } else if (rawValue != null) {
            shown = String.valueOf(rawValue);
        }
        if (context != null && context.getFormatter() != null) {
            context.getFormatter().applyFormat(shown);
        }
        RichTextRun2 run = new RichTextRun2();
        run.text = shown;
        run.font = style.getFont();
        java.util.ArrayList runs = new java.util.ArrayList();
        runs.add(run);
        return runs;
    }

    /**
     * The text a stored cell of row shows: its value (pooled text and formula results resolved)
     * formatted by its style's number format (its custom code, else the built-in one).
     */
    public static String formatText(CalcContext cells, CellRow row, CellRecord record) {
        int id = record.styleIndex;
        if (id < 0) {
            id = Row2.defaultStyleOf(row);
        }
        if (id < 0) {
            id = cells.getDefaultStyleIndex(record.column);
        }
        CellFormat3 style = new CellFormat3(cells.getBook());
        style.load(cells.getBook(), id < 0 ? 15 : id);
        FormatEngine engine = cells.getBook().getSettings().getDateOptions();
        String mask = style.getNumberFormat();
        if (mask == null) {
            mask = engine.getBuiltinPattern(style.getNumberFormatIndex());
        }
        Object value = record.resolve().value;
        return value == null ? "" : engine.format(mask, value, false).getText();
    }

    /** Reads the record at the cell's position again. */
    public void refresh() {
        load(CellRecord.of(source.read(position, new CellRecord(), 7)));
    }

    public void load(CellRecord stored) {
        data = record = stored;
        row = source.getRowIndex();
        index = position;
        id = column = record.column;
        styleIndex = record.styleIndex;
        valueType = record.type;
        rawValue = record.value;
        formulaData = null;
        if (record.type == 4 && record.value instanceof FormulaValue) {
            // pooled text shows as its text
            rawValue = ((FormulaValue) record.value).text;
        }
        if (record.type == 5) {
            // A formula cell shows its last result (type and value as the stored formula keeps them).
            CellFormula formula = (CellFormula) record.value;
            valueType = formula.type;
            rawValue = formula.value;
            formulaData = formula.data;
        }
    }

    /** Replaces the formula's tokens, in the stored formula too. */
    public void setFormulaResult(byte[] data) {
        formulaData = data;
        if (record != null && record.value instanceof CellFormula) {
            ((CellFormula) record.value).data = data;
        }
    }

    /** Moves the row references of the formula at position of row (a type 5 cell) by count from index (see ByteData.shiftRows). */
    public static void shiftWithin(NodeStream row, int position, int index, int count, Worksheet sheet, boolean local) {
        if (row.getLevel(position) == 5) {
            ((ByteData) row.getItem(position)).shiftRows(index, count, sheet, local);
        }
    }

    /** Finds the cell's column again after cells were added to or taken from the row. */
    public void resync() {
        int found = source.search(column);
        if (found > -1) {
            position = found;
            refresh();
        }
    }

    /**
     * Copies source's value, formula and format. A cell read from a stored row also writes them to
     * the row: pooled text into this book's pool, a formula as a new formula of this sheet with its
     * relative references moved as far as the cell moved.
     */
    public void copyFrom(Cell source, int what, CopyOptions options) {
        copy(source, what, options);
        if (record == null || this.source == null || source.record == null) {
            return;
        }
        BorderStyle from = source.record;
        record.styleIndex = from.styleIndex;
        record.type = from.type;
        record.value = from.value;
        if (from.type == 4 && from.value instanceof FormulaValue && owner != null) {
            record.value = owner.getWorkbook().sharedStrings.intern(((FormulaValue) from.value).text);
        } else if (from.type == 5 && from.value instanceof CellFormula && owner != null) {
            CellFormula formula = (CellFormula) from.value;
            ByteData copy = new ByteData(row, column, formula.data == null ? null : formula.data.clone());
            copy.type = formula.type;
            copy.value = formula.value;
            copy.offsetRelative(row - source.row, column - source.column);
            owner.getCalcContext().drawings.add(copy);
            record.value = copy;
        }
        this.source.putNodeAt(position, record, 6);
        load(record);
    }

    public CellFormat3 format;

    public int getRow() {
        return row;
    }

    public int getRowIndex() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getColumnIndex() {
        return column;
    }

    public int column() {
        return column;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public int getFormatId() {
        return formatIndex;
    }

    public void setFormatIndex(int formatIndex) {
        this.formatIndex = formatIndex;
    }

    public CellFormat3 getFormat() {
        return format;
    }

    public CellFormat3 getStyle() {
        return format;
    }

    public void setFormat(CellFormat3 format) {
        this.format = format;
    }

    public int getType() {
        return valueType;
    }

    public int getValueType() {
        return valueType;
    }

    public int getKind() {
        return kind;
    }

    public Object getValue() {
        return rawValue;
    }

    public Object getObject() {
        return rawValue;
    }

    /** Sets the value with its kind (see valueType). */
    public void setValue(int valueType, Object value) {
        this.valueType = valueType;
        this.rawValue = value;
        this.text = value == null ? null : String.valueOf(value);
    }

    /**
     * Sets the value and writes it to the stored row the cell was read from: text goes into the
     * book's string pool (type 4; a pooled text it replaces is released), a boolean is type 3, a
     * number type 1 and null empties the cell (type 0).
     */
    public void setValue(Object value) {
        int type = value == null ? 0 : value instanceof String ? 4 : value instanceof Boolean ? 3 : 1;
        setValue(type == 4 ? 2 : type, value);
        if (record == null || source == null) {
            return;
        }
        Owner pool = owner == null ? null : owner.getWorkbook().sharedStrings;
        if (pool != null && record.type == 4 && record.value instanceof FormulaValue) {
            pool.remove(((FormulaValue) record.value).id);
        }
        record.type = type == 4 && pool == null ? 2 : type;
        record.value = type == 4 && pool != null ? pool.intern((String) value) : value;
        source.putNodeAt(position, record, 4);
    }

    public void setString(String value) {
        setValue(2, value);
    }

    public String getStringValue() {
        return rawValue == null ? "" : String.valueOf(rawValue);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFormattedText() {
        return text != null ? text : getStringValue();
    }

    public boolean isBlank() {
        return rawValue == null && formulaData == null;
    }

    public boolean isFormula() {
        return formulaData != null;
    }

    public byte[] getFormulaData() {
        return formulaData;
    }

    public void setFormula(byte[] formulaData) {
        this.formulaData = formulaData;
        this.valueType = 5;
    }

    public String getName() {
        return name;
    }

    /** The workbook of the cell's sheet. */
    public Workbook4 getBook() {
        return owner == null ? null : owner.getBook();
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public boolean hasSourceFormat() {
        return sourceFormat;
    }

    public java.util.ArrayList getTextRuns() {
        return textRuns;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void markUsed() {
        used = true;
    }

    /** Copies the value, formula and format of source. */
    public void copy(Cell source, int what, CopyOptions options) {
        this.valueType = source.valueType;
        this.rawValue = source.rawValue;
        this.text = source.text;
        this.formulaData = source.formulaData;
        this.styleIndex = source.styleIndex;
        this.formatIndex = source.formatIndex;
        this.format = source.format;
    }

    /** Packs a sheet index, a row (20 bits) and a column (14 bits) into one key. */
    public static long pack(int sheet, int row, int column) {
        return ((long) sheet << 34) | ((long) row << 14) | (column & 0x3FFF);
    }

    public static int sheetOf(long key) {
        return (int) (key >>> 34);
    }

    public static int rowOf(long key) {
        return (int) ((key >>> 14) & 0xFFFFF);
    }

    public static int columnOf(long key) {
        return (int) (key & 0x3FFF);
    }
}
