/*
 * Compares and matches evaluated values against a boolean. The static helpers dispatch on the
 * value's getCount() code (1 for a BoolResult, 3 for a NumberValue, plus 0, 2 and 10) and return
 * an ordering or a match. For codes they don't handle they return -1 or false, and log the code
 * when the view's logging is on. The instance methods test a node against the stored expected
 * value; the isNumeric and isText flags from the superclass replace the comparison operator with
 * plain equality or inequality.
 */
package app.chart;

import app.chart.util.ErrorLog;

public class BooleanMatcher extends CellValue4 {
    public boolean expected;

    public BooleanMatcher(Comparison comparison, boolean expected) {
        super(comparison);
        this.expected = expected;
    }

    /**
     * Returns the order of node against value as -1, 0 or 1; codes 2 and 10 sort below true and
     * equal to false, and code 2 and a NumberValue need CellValue4.isRenderable(calc), otherwise
     * -1.
     */
    public static int compareBooleanNode(Value node, boolean value, CellCalc calc) {
        switch(node.getCount()) {
        case 1:
            BoolResult result = (BoolResult)node;
            return compareBooleans(result.getValue(), value);
        case 2:
            return CellValue4.isRenderable(calc)?(value?-1:0):-1;
        case 3:
            if(CellValue4.isRenderable(calc)) {
                NumberValue number = (NumberValue)node;
                return value?number.compareWithTrue():number.compareWithFalse();
            }

            return -1;
        case 10:
            return value?-1:0;
        default:
            if(calc.state.context.view.logging) {
                ErrorLog.log("Unsupported node type to compare with Boolean: " + node.getCount());
            }

            return -1;
        }
    }

    /**
     * false orders before true: compareBooleans(true, false) is 1 and compareBooleans(false, true)
     * is -1.
     */
    public static int compareBooleans(boolean value, boolean other) {
        if(value == other) {
            return 0;
        }

        return value?1:-1;
    }

    /**
     * Codes 2 and 10 match only false, code 2 only when renderable; a NumberValue matches true
     * only at exactly 1.0 and false only at 0.0.
     */
    public static boolean matchesBooleanNode(Value node, boolean value, CellCalc calc) {
        switch(node.getCount()) {
        case 0:
            return false;
        case 1:
            BoolResult result = (BoolResult)node;
            return result.getValue() == value;
        case 2:
            return CellValue4.isRenderable(calc)?!value:false;
        case 3:
            if(!CellValue4.isRenderable(calc)) {
                return false;
            }

            return ((NumberValue)node).getValue() == (double)(value?1:0);
        case 10:
            return !value;
        default:
            if(calc.state.context.view.logging) {
                ErrorLog.log("Unsupported node type to match Boolean: " + node.getCount());
            }

            return false;
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Only kind 2 carries a Boolean payload; with neither flag set, matchesResult gets the order
     * of the payload against expected, so payload false with expected true gives -1. Any other
     * kind matches exactly when isText is set.
     */
    @Override
    public boolean setValue(int kind, Object value) {
        switch(kind) {
        case 2:
            if(this.isNumeric) {
                return this.expected == ((Boolean)value).booleanValue();
            }

            if(this.isText) {
                return this.expected != ((Boolean)value).booleanValue();
            }

            return this.expected?(((Boolean)value).booleanValue()?comparison.matchesResult(0):comparison.matchesResult(-1)):(((Boolean)value).booleanValue()?comparison.matchesResult(1):comparison.matchesResult(0));
        default:
            return this.isText;
        }
    }

    /**
     * Tests identity with the shared BoolResult constants, so in the ordering branch any node
     * other than BoolResult.TRUE counts as false.
     */
    @Override
    public boolean matches(Value node) {
        if(this.isNumeric) {
            return this.expected?node == BoolResult.TRUE:node == BoolResult.FALSE;
        } else if(this.isText) {
            return this.expected?node == BoolResult.FALSE:node == BoolResult.TRUE;
        } else {
            return this.expected?(node == BoolResult.TRUE?comparison.matchesResult(0):comparison.matchesResult(-1)):(node == BoolResult.TRUE?comparison.matchesResult(1):comparison.matchesResult(0));
        }
    }

    @Override
    public boolean apply(Value node, CellCalc calc) {
        // Only code 1 nodes are compared; every other node passes exactly when isText is set.
        switch(node.getCount()) {
        case 1:
            return this.matches(node);
        default:
            return this.isText;
        }
    }

    @Override
    public int findIndex(Value node) {
        // Returns 0 for TRUE when expecting true and 1 for TRUE when expecting false; every other
        // node gives -1.
        return this.expected?(node == BoolResult.TRUE?0:-1):(node == BoolResult.TRUE?1:-1);
    }

    @Override
    public Value getCurrent() {
        return this.expected?BoolResult.TRUE:BoolResult.FALSE;
    }
}
