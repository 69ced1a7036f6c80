package app.chart;

/**
 * One filter column of an autofilter: its column (the builder's value), whether its button is
 * hidden (enabled) or shown (locked), and its filter. The kind tells what the data is: 0 colour
 * (ValueRecord), 1 custom conditions (ConditionGroup), 2 dynamic (Criterion), 3 values
 * (ChildCollection), 4 icon (IndexRange), 5 top 10 (CellState2).
 */
public class RecordOwner extends RecordBuilder {
    public RecordTable owner;
    public int kind;
    public Object children;

    public RecordOwner(RecordTable owner, int column, boolean enabled, boolean locked) {
        this.owner = owner;
        this.value = column;
        this.enabled = enabled;
        this.locked = locked;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getType() {
        return kind;
    }

    public void setChildren(Object children) {
        this.children = children;
    }

    public Object getChildren() {
        return children;
    }

    public Object getData() {
        return children;
    }

    public Object getValue() {
        return children;
    }

    /** The column of the filter, counted from the first column of the filtered range. */
    public int getLevel() {
        return value;
    }

    public int getFlags() {
        return value;
    }

    public boolean isFlagSet() {
        return enabled;
    }

    public RecordTable getCurrentRecord() {
        return owner;
    }
}
