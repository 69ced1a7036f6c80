package app.chart;

import app.chart.util.ErrorLog;

/**
 * Condition that tests cell values against a number with the comparison's operator; the
 * counterpart of StringCondition and BooleanMatcher.
 */
public class NumberCondition extends CellValue4 {
    public double expected;

    public NumberCondition(Comparison comparison, double expected) {
        super(comparison);
        this.expected = expected;
    }

    public static int compareNumbers(double value, double other) {
        return value < other ? -1 : (value > other ? 1 : 0);
    }

    /**
     * Returns -1, 0 or 1 comparing the node with value: numbers by value, a blank as 0, logical
     * values as 1 or 0 only when isRenderable(calc) (otherwise above every number), and text above
     * every number.
     */
    public static int compareToNumber(Value node, double value, CellCalc calc) {
        switch (node.getCount()) {
        case 1:
            if (CellValue4.isRenderable(calc)) {
                return compareNumbers(((BoolResult) node).getValue() ? 1 : 0, value);
            }
            return 1;
        case 2:
            return 1;
        case 3:
            return compareNumbers(((NumberValue) node).getValue(), value);
        case 10:
            return compareNumbers(0.0, value);
        default:
            if (calc.state.context.view.logging) {
                ErrorLog.log("Unsupported node type to compare with Number: " + node.getCount());
            }
            return -1;
        }
    }

    /**
     * Equality counterpart of compareToNumber: text never equals a number, and a logical value
     * only when isRenderable(calc).
     */
    public static boolean matchesNumber(Value node, double value, CellCalc calc) {
        switch (node.getCount()) {
        case 1:
        case 3:
        case 10:
            return compareToNumber(node, value, calc) == 0;
        default:
            return false;
        }
    }

    @Override
    public int getType() {
        return 3;
    }

    /** Kind 1 is a Double; any other kind matches only in text (not-equal) mode. */
    @Override
    public boolean setValue(int kind, Object value) {
        if (kind == 1) {
            return comparison.matchesResult(compareNumbers(((Double) value).doubleValue(), expected));
        }
        return this.isText;
    }

    @Override
    public boolean matches(Value node) {
        return comparison.matchesResult(compareNumbers(((NumberValue) node).getValue(), expected));
    }

    @Override
    public boolean apply(Value node, CellCalc calc) {
        if (node.getCount() == 3) {
            return matches(node);
        }
        return this.isText;
    }

    @Override
    public int findIndex(Value node) {
        return compareNumbers(((NumberValue) node).getValue(), expected);
    }

    @Override
    public Value getCurrent() {
        return new NumberValue(expected);
    }
}
