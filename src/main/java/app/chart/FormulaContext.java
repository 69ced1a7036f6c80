package app.chart;

import java.util.ArrayList;

/**
 * The state of one formula compilation: the workbook it is compiled for, the reference and array
 * modes of the node being built, the flags read from the formula record, and the errors reported
 * so far.
 */
public class FormulaContext {

    public com.aspose.cells.Workbook workbook;

    /** The sheet index the formula is compiled on, or a negative value for none. */
    public int contextFlag;

    public int mode;

    public int valueClass;

    public int phase;

    public int maxIndex;

    public int row;

    public int column;

    public boolean nameFlag;

    public boolean sheetFlag;

    public boolean arrayContext;

    public boolean arrayAllowed = true;

    public boolean inReference;

    public boolean legacyVersion;

    public boolean wide;

    public boolean dynamicRanges;

    public boolean strict;

    public boolean lenient;

    public boolean active;

    public boolean requiresExtension;

    public boolean recordNames;

    public boolean numericDisabled;

    /** Number text is read with the culture's grouping separator (else ','). */
    public boolean localeSeparators;

    /** The data validation (a DataValidation) whose formulas are compiled now, anchored at its top-left cell. */
    public Object validation;

    public void setValidation(Object validation) {
        this.validation = validation;
    }

    /** The formula being compiled calls a volatile function: its tokens start with a volatile mark. */
    public boolean isVolatile;

    /** The compiled tokens get a two-byte length header (else four bytes). */
    public boolean shortHeader;

    /** The workbook a compiled formula belongs to; null means the compiler's default source. */
    public com.aspose.cells.Workbook source;

    /** The workbook formulas are compiled for when they name no source (the context's workbook). */
    public com.aspose.cells.Workbook defaultSource;

    /** The messages reported while compiling, in order. */
    public ArrayList<String> errors = new ArrayList<String>();

    /**
     * The format options a formula's text is read with (a BaseFormatOptions; FormulaUtils.copyWithFlags
     * keeps them on the copy). Held as their base type so this context doesn't depend on the options class.
     */
    public AnchorData options;

    /** A context for a formula with the given sheet and name flags, read for contextFlag with options. */
    public FormulaContext(com.aspose.cells.Workbook workbook, boolean sheetFlag, boolean nameFlag, int contextFlag,
            AnchorData options) {
        this(workbook, contextFlag, false);
        this.sheetFlag = sheetFlag;
        this.nameFlag = nameFlag;
        this.options = options;
    }

    public FormulaContext(com.aspose.cells.Workbook workbook, int contextFlag, boolean legacyVersion) {
        this.workbook = workbook;
        this.defaultSource = workbook;
        this.contextFlag = contextFlag;
        this.legacyVersion = legacyVersion;
    }

    /** Resets the per-formula state before a new formula is compiled. */
    public void initialize() {
        mode = 0;
        valueClass = 0;
        phase = 0;
        arrayContext = false;
        inReference = false;
        requiresExtension = false;
        errors.clear();
    }

    public void copyFrom(FormulaContext source) {
        this.workbook = source.workbook;
        this.source = source.source;
        this.defaultSource = source.defaultSource;
        this.contextFlag = source.contextFlag;
        this.mode = source.mode;
        this.valueClass = source.valueClass;
        this.phase = source.phase;
        this.maxIndex = source.maxIndex;
        this.row = source.row;
        this.column = source.column;
        this.nameFlag = source.nameFlag;
        this.sheetFlag = source.sheetFlag;
        this.arrayContext = source.arrayContext;
        this.arrayAllowed = source.arrayAllowed;
        this.inReference = source.inReference;
        this.legacyVersion = source.legacyVersion;
        this.wide = source.wide;
        this.dynamicRanges = source.dynamicRanges;
        this.strict = source.strict;
        this.lenient = source.lenient;
        this.active = source.active;
        this.recordNames = source.recordNames;
        this.numericDisabled = source.numericDisabled;
    }

    public void reportError(String message) {
        errors.add(message);
    }

    public void reportError(StringBuilder message) {
        errors.add(message.toString());
    }

    public void error(String message) {
        errors.add(message);
    }

    /** The name nodes made for names used as functions, by upper-cased name (findNameRef/addNameRef). */
    public java.util.HashMap<String, Node4> nameRefs = new java.util.HashMap<String, Node4>();

    public Node4 findNameRef(String name) {
        return nameRefs.get(name);
    }

    public void addNameRef(String name, Node4 node) {
        nameRefs.put(name, node);
    }

    /** The text without its quotes: 'My ''x''' is My 'x'. */
    public static String unquote(String text) {
        if (text.length() > 1 && text.charAt(0) == '\'' && text.charAt(text.length() - 1) == '\'') {
            return text.substring(1, text.length() - 1).replace("''", "'");
        }
        return text;
    }

    /** True when the text (quoted or not) is the name of a sheet of the book. */
    public boolean isKnownName(String text) {
        return workbook.i0().getSheetByName(unquote(text)) != null;
    }

    /**
     * The sheets a prefix before '!' names: one sheet, or first:last when colon is the position of
     * the ':' between them; "#REF!" is a deleted sheet (0xFFFF). An unknown sheet is reported (unless
     * quiet) and gives null.
     */
    public CellRef parseSheetRef(String text, int colon, boolean quiet) {
        Workbook4 book = workbook.i0();
        if ("#REF!".equals(text)) {
            return new CellRef(book.getIndex(), 0xFFFF, 0xFFFF);
        }
        boolean split = colon > 0 && colon < text.length() - 1;
        String inner = split && (colon - text.substring(0, colon).replace("'", "").length()) % 2 == 1 ? "'" : "";
        Worksheet first = book.getSheetByName(unquote(split ? text.substring(0, colon) + inner : text));
        Worksheet last = split ? book.getSheetByName(unquote(inner + text.substring(colon + 1))) : first;
        if (first == null || last == null) {
            if (!quiet) {
                reportError("Unknown sheet: " + text);
            }
            return null;
        }
        return new CellRef(book.getIndex(), first.getIndex(), last.getIndex());
    }

    /** The sheets of a quoted sheet name ('a b' or 'a:b'). */
    public CellRef parseName(String sheet, boolean quiet) {
        return parseSheetRef(sheet, sheet.indexOf(':'), quiet);
    }

    /** The whole text as the name of one sheet, before it is split at a ':'; null when no sheet has it. */
    public CellRef lookupName(String text) {
        Worksheet sheet = workbook.i0().getSheetByName(unquote(text));
        return sheet == null ? null : new CellRef(workbook.i0().getIndex(), sheet.getIndex(), sheet.getIndex());
    }

    /** "!A1", nothing before the '!': the sheet the formula is compiled on. */
    public CellRef parseMissing(boolean quiet) {
        if (contextFlag < 0) {
            if (!quiet) {
                reportError("Absent sheet before '!'");
            }
            return null;
        }
        return new CellRef(workbook.i0().getIndex(), contextFlag, contextFlag);
    }

    /**
     * The tokens of a parsed formula: the node is measured, the buffer sized (RecordBuffer.
     * prepareBuffer: a length header unless raw) and the node written. input is the formula's text
     * the node's words point into (null for a node built without text). Null, with the errors on
     * this context, when a part can't be written.
     */
    public byte[] compileNode(Node4 node, char[] input, boolean raw) {
        RecordBuffer buffer = new RecordBuffer();
        boolean inRef = inReference;
        if (node == null || (node = node.measure(input, this, buffer)) == null) {
            return null;
        }
        inReference = inRef;
        buffer.prepareBuffer(this, raw);
        return node.emit(input, this, buffer) == null ? null : buffer.buffer;
    }

    /**
     * The tokens of a formula's text (the leading '=' optional), their length in two bytes first,
     * as the book's FormulaParser compiles them for this context's sheet and cell, in the value
     * class of the context (64 when none is set).
     */
    public byte[] compile(String text) {
        return workbook.i0().formulaParser.parse(this, text, row, column, 0, valueClass == 0 ? 64 : valueClass,
                false, false, false);
    }

    /** Parses and writes from now on for the context's cell. */
    public void bind(EvaluationContext context) {
        row = context.row;
        column = context.column;
    }
}
