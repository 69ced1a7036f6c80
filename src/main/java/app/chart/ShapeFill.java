package app.chart;

/** An adjust handle of a preset geometry: polar flag, the adjust values it moves, their limits and its position. */
public class ShapeFill {

    public boolean polar;
    public long ref1;
    public long min1;
    public long max1;
    public long ref2;
    public long min2;
    public long max2;
    public long x;
    public long y;

    public ShapeFill(boolean polar, long ref1, long min1, long max1, long ref2, long min2, long max2, long x, long y) {
        this.polar = polar;
        this.ref1 = ref1;
        this.min1 = min1;
        this.max1 = max1;
        this.ref2 = ref2;
        this.min2 = min2;
        this.max2 = max2;
        this.x = x;
        this.y = y;
    }
}
