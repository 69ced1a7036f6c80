package app.chart;

import app.chart.util.ErrorLog;

/**
 * Compares a value with a blank (value type 10): a blank counts as FALSE for logical values, as
 * 0 for numbers and as "" for text; the counterpart of the blank cases in BooleanMatcher,
 * NumberCondition and StringCondition.
 */
public final class NodeCondition {

    private NodeCondition() {
    }

    /** Returns -1, 0 or 1 comparing node with a blank. */
    public static int compareWithNode(Value node, CellCalc calc) {
        switch (node.getCount()) {
        case 1:
            return ((BoolResult) node).getValue() ? 1 : 0;
        case 2:
            return "".equals(((TextValue) node).getText()) || CellValue4.isRenderable(calc) ? 0 : 1;
        case 3:
            return NumberCondition.compareNumbers(((NumberValue) node).getValue(), 0.0);
        case 10:
            return 0;
        default:
            if (calc.state.context.view.logging) {
                ErrorLog.log("Unsupported node type to compare with Blank: " + node.getCount());
            }
            return -1;
        }
    }
}
