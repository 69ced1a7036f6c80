package app.chart;

/**
 * A holder for one cached value of a formula node, shared by the nodes of a chain.
 */
public class ChainState {

    public Value value;

    public boolean locked;

    public void reset() {
        if (!locked) {
            value = null;
        }
    }

    public ChainState copy() {
        ChainState c = new ChainState();
        c.value = value;
        c.locked = locked;
        return c;
    }

    public void lockAll() {
        locked = true;
    }

    /** Drops the cached value after the value it came from changed at row r, column c. */
    public void clearAndUpdate(CellCalc context, int r, int c, boolean head) {
        value = null;
    }
}
