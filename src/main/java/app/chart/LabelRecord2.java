package app.chart;

/** One side of a border as the binary styles part (record 46) gives it: its line style and colour. */
public class LabelRecord2 {
    public int kind;
    public CellColor value;
}
