package app.chart;

/**
 * A logical value in a formula (value type 1). ERROR, NONE and RESULT stand where no logical value
 * can be had: NONE is #N/A, ERROR is #NUM!; RESULT is the #VALUE! given for an operand
 * that is not a logical value. EMPTY, the logical value of a blank, is FALSE.
 */
public class BoolResult extends FormulaToken2 {

    public static final BoolResult TRUE = new BoolResult(true);
    public static final BoolResult FALSE = new BoolResult(false);

    public static final Value ERROR = ErrorValue.NUM;
    public static final Value NONE = ErrorValue.NA;
    public static final BoolResult EMPTY = FALSE;
    public static final Value RESULT = ErrorValue.VALUE;

    public final boolean value;

    private BoolResult(boolean value) {
        this.value = value;
    }

    public static BoolResult of(boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean isTrue() {
        return value;
    }

    /** 1 or 0 when the read mode lets logical values convert (flag 2), else null. */
    @Override
    public NumberValue getAt(CellCalc context, int mode) {
        return (mode & 2) == 0 ? null : new NumberValue(value ? 1 : 0);
    }

    public boolean getValue() {
        return value;
    }

    public boolean booleanValue() {
        return value;
    }

    public boolean getBoolean() {
        return value;
    }

    @Override
    public byte getKind() {
        return 1;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getTag() {
        return value;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    @Override
    public BoolResult getLink(CellCalc column) {
        return this;
    }

    @Override
    public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
        dst.append(value ? "TRUE" : "FALSE");
    }
}
