/*
 * Value matcher that holds a single value. The first match or matchCount call stores its value,
 * and every later call returns INVALID_VALUE. createValue returns the stored value, or
 * NOT_AVAILABLE when nothing was stored.
 */
package app.chart;

public class ResultSlot
implements ValueMatcher {
    public Value value = null;
    public boolean assigned = false;

    @Override
    public Value createValue() {
        if (this.assigned) {
            return this.value;
        }
        return ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public Value match(Value value, CellCalc context, boolean booleanValue) {
        if (this.assigned) {
            return ErrorValue.INVALID_VALUE;
        }
        this.assigned = true;
        this.value = value;
        return null;
    }

    @Override
    public Value matchCount(Value value, CellCalc context, boolean booleanValue, int count) {
        if (this.assigned) {
            return ErrorValue.INVALID_VALUE;
        }
        // The value is stored before the count check, so a count of 2 both fails and fills the
        // slot.
        this.assigned = true;
        this.value = value;
        if (count > 1) {
            return ErrorValue.INVALID_VALUE;
        }
        return null;
    }

    @Override
    public boolean isTerminal(Value value, boolean booleanValue) {
        return false;
    }
}
