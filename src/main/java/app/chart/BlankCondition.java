package app.chart;

/**
 * Condition against a blank (value type 10): a blank compares equal to it, any other value
 * matches only the not-equal operator.
 */
public class BlankCondition extends CellValue4 {

    public BlankCondition(Comparison comparison) {
        super(comparison);
    }

    @Override
    public int getType() {
        return 10;
    }

    /** Kind 0 is a blank; every other kind matches only in text (not-equal) mode. */
    @Override
    public boolean setValue(int kind, Object value) {
        if (kind == 0) {
            return comparison.matchesResult(0);
        }
        return this.isText;
    }

    @Override
    public boolean matches(Value node) {
        return node.getCount() == 10 ? comparison.matchesResult(0) : this.isText;
    }

    @Override
    public boolean apply(Value node, CellCalc context) {
        return matches(node);
    }

    @Override
    public int findIndex(Value node) {
        return node.getCount() == 10 ? 0 : -1;
    }

    @Override
    public Value getCurrent() {
        return EmptyValue.INSTANCE;
    }
}
