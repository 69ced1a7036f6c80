package app.chart;

/**
 * A cursor over positions startIndex..endIndex of a source whose keys run from firstKey to
 * lastKey (-1 when open).
 */
public abstract class CursorBase {
    public CursorSource source;
    public int firstKey;
    public int lastKey;
    public int startIndex;
    public int endIndex;

    public CursorBase(CursorSource source, int firstKey, int lastKey, int startIndex, int endIndex) {
        this.source = source;
        this.firstKey = firstKey;
        this.lastKey = lastKey;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public abstract int next();

    public abstract void seek(int position);

    public abstract void reset();

    public abstract void seekFrom(int index);
}
