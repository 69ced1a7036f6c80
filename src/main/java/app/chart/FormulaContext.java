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

    /** The format options a formula's text is read with (FormulaUtils.copyWithFlags keeps them on the copy). */
    public BaseFormatOptions options;

    /** A context for a formula with the given sheet and name flags, read for contextFlag with options. */
    public FormulaContext(com.aspose.cells.Workbook workbook, boolean sheetFlag, boolean nameFlag, int contextFlag,
            BaseFormatOptions options) {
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

    /** Parses and writes from now on for the context's cell. */
    public void bind(EvaluationContext context) {
        row = context.row;
        column = context.column;
    }
}
