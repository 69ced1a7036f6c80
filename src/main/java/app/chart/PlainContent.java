package app.chart;

/** A plain (non-gradient) fill content: its mode, line weight, size and the 8 bytes of its pattern. */
public class PlainContent {
    public int mode;
    public short weight;
    public short size;
    public long pattern;

    public int getMode() {
        return mode;
    }

    public short getSize() {
        return size;
    }

    /** The 8 pattern bytes, first byte lowest. */
    public long getNameBytes() {
        return pattern;
    }

    public void copyFrom(PlainContent source) {
        this.mode = source.mode;
        this.weight = source.weight;
        this.size = source.size;
        this.pattern = source.pattern;
    }

    public boolean isSameAs(PlainContent other) {
        return other != null && mode == other.mode && weight == other.weight && size == other.size && pattern == other.pattern;
    }
}
