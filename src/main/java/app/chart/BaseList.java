package app.chart;

/** Base of the small fixed lists: value, type, size and slot count, each fixed by a subclass. */
public class BaseList {
    public int value;
    public int type;
    public int size;
    public int slotCount;

    public int getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public int getSlotCount() {
        return slotCount;
    }
}
