package app.chart;

/**
 * How an operator node of a formula being built takes its operands: before its operand (prefix),
 * between two (infix), each in a plain and an alternative variant, or after it (percent).
 */
public final class OperatorKind {

    public static final int PREFIX = 1;
    public static final int PREFIX_ALT = 2;
    public static final int INFIX = 3;
    public static final int INFIX_ALT = 4;
    public static final int PERCENT = 5;

    private OperatorKind() {
    }
}
