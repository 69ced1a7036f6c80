/*
 * Mutable holder pairing a value with an index and a flag word; isFlagged tests bit 0x8000, and
 * only the constructor sets the flags.
 */
package app.chart;

public class IndexedValue {
    public int flags;
    public Object value;
    public int index;

    public IndexedValue(int flags, int index, Object value) {
        this.flags = flags;
        this.value = value;
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isFlagged() {
        return (this.flags & 0x8000) != 0;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getIndex() {
        return this.index;
    }

    public Object getValue() {
        return this.value;
    }
}
