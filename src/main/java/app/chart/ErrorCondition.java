package app.chart;

/**
 * Condition against an error value: errors compare by their codes, any other value matches only
 * the not-equal operator.
 */
public class ErrorCondition extends CellValue4 {
    public ErrorValue expected;

    public ErrorCondition(Comparison comparison, ErrorValue expected) {
        super(comparison);
        this.expected = expected;
    }

    @Override
    public int getType() {
        return 0;
    }

    /** Kind 3 is a Byte error code; every other kind matches only in text (not-equal) mode. */
    @Override
    public boolean setValue(int kind, Object value) {
        if (kind == 3) {
            return comparison.matchesResult(Integer.compare(((Byte) value).byteValue() & 0xFF, expected.getCode()));
        }
        return this.isText;
    }

    @Override
    public boolean matches(Value node) {
        return comparison.matchesResult(Integer.compare(((ErrorValue) node).getCode(), expected.getCode()));
    }

    @Override
    public boolean apply(Value node, CellCalc context) {
        return node.getCount() == 0 ? matches(node) : this.isText;
    }

    @Override
    public int findIndex(Value node) {
        return node.getCount() == 0 ? Integer.compare(((ErrorValue) node).getCode(), expected.getCode()) : -1;
    }

    @Override
    public Value getCurrent() {
        return expected;
    }
}
