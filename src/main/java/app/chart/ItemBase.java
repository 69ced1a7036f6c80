package app.chart;

/** An item that knows its index in its list. */
public class ItemBase {
    public int index;

    public ItemBase() {
    }

    public ItemBase(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
