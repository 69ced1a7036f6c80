package app.chart;

/**
 * The value of a blank cell or missing operand (value type 10).
 */
public class EmptyValue extends FormulaToken2 {

    public static final EmptyValue INSTANCE = new EmptyValue();
    public static final EmptyValue EMPTY = INSTANCE;

    private EmptyValue() {
    }

    @Override
    public byte getKind() {
        return 10;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    /** A blank reads as the blank number where a number is asked for. */
    @Override
    public NumberValue getAt(CellCalc column, int index) {
        return NumberValue.EMPTY;
    }

    @Override
    public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
    }
}
