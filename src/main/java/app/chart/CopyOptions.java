package app.chart;

/**
 * How a copy between sheets or workbooks is done: the kind of copy (0 plain, 2 a range), the source
 * and target (workbooks, sheets or sheet indexes), the paste type and operation, and which parts
 * (values, widths, ids, names, references, theme colours) are kept.
 */
public class CopyOptions {

    /** 0 a plain copy, 1 a move, 2 a range copy. */
    public int kind;

    public com.aspose.cells.Workbook sourceWorkbook;

    public com.aspose.cells.Workbook targetWorkbook;

    public Worksheet sourceSheet;

    public Worksheet targetSheet;

    public int sourceIndex = -1;

    public int targetIndex = -1;

    public int sourceType;

    public int targetType;

    public int pasteType;

    public int operation;

    public boolean copyFully = true;

    public boolean copyValue = true;

    public boolean copyWidth = true;

    public boolean preserveIds;

    public boolean keepIds;

    public boolean keepNames;

    public boolean keepReferences = true;

    public boolean keepThemeColors = true;

    public boolean copyFormulas = true;

    /** A colour that replaces the default foreground colour in the copy; null keeps it. */
    public CellColor foregroundColor;

    public CopyOptions(int kind) {
        this.kind = kind;
    }

    public CopyOptions(int kind, com.aspose.cells.Workbook source, com.aspose.cells.Workbook target) {
        this.kind = kind;
        this.sourceWorkbook = source;
        this.targetWorkbook = target;
    }

    public CopyOptions(int kind, Worksheet source, Worksheet target) {
        this.kind = kind;
        this.sourceSheet = source;
        this.targetSheet = target;
        this.sourceWorkbook = source == null ? null : source.getOwnerWorkbook();
        this.targetWorkbook = target == null ? null : target.getOwnerWorkbook();
        this.sourceIndex = source == null ? -1 : source.getIndex();
        this.targetIndex = target == null ? -1 : target.getIndex();
        this.sourceType = source == null ? 0 : source.getSheetType();
        this.targetType = target == null ? 0 : target.getSheetType();
    }

    public CopyOptions(int kind, int sourceIndex, int targetIndex) {
        this.kind = kind;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
    }

    public boolean isSameWorkbook() {
        return sourceWorkbook == targetWorkbook;
    }

    public boolean isSameSheet() {
        return sourceSheet != null ? sourceSheet == targetSheet : sourceIndex == targetIndex && isSameWorkbook();
    }

    /** A copy inside one workbook that keeps everything as it is. */
    public boolean isDirectCopy() {
        return isSameWorkbook() && kind == 0;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getPasteType() {
        return pasteType;
    }

    public void setPasteType(int pasteType) {
        this.pasteType = pasteType;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public boolean hasOperation() {
        return operation != 0;
    }

    public boolean isPreserveIds() {
        return preserveIds;
    }

    public boolean keepIdentity() {
        return preserveIds && isSameWorkbook();
    }

    public boolean isKeepIds() {
        return keepIds;
    }

    public boolean isKeepNames() {
        return keepNames;
    }

    public boolean keepReferences() {
        return keepReferences;
    }

    public boolean keepThemeColors() {
        return keepThemeColors;
    }

    public boolean allowsFormulaCopy() {
        return copyFormulas;
    }
}
