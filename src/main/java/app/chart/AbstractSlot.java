package app.chart;

public abstract class AbstractSlot implements Drawable2 {
    public int row;
    public int column;
    public Document document;
    public FunctionCall cellRef;
    public boolean modified;
    public FormulaToken[] values;
    public FormulaToken[] styles;

    public AbstractSlot(Document document, FunctionCall call, FormulaToken[] values, int row, int column) {
        this.document = document;
        // The call's own arguments are kept as styles, and the new call carries the given values
        // instead.
        this.cellRef = new FunctionCall(call.getName(), call.getFlags(), values);
        this.styles = call.getArguments();
        this.values = values;
        this.row = row;
        this.column = column;
        this.modified = false;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public boolean isModified() {
        return this.modified;
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public void syncFrom(Document other) {
        // Only the selection range is copied, and only from a different document.
        if (other != this.document) {
            this.document.selectionStart = other.selectionStart;
            this.document.selectionEnd = other.selectionEnd;
        }
    }
}
