package app.chart;

/** A size entry of a record type over one or more start/end spans; subclasses give the size. */
public abstract class SizeRecord {
    public int type;
    public int[] starts;
    public int[] ends;

    public SizeRecord(int type, int start, int end) {
        this(type, new int[] {start}, new int[] {end});
    }

    public SizeRecord(int type, int[] starts, int[] ends) {
        this.type = type;
        this.starts = starts;
        this.ends = ends;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean isRotated();
}
