package app.chart;

/** An input cell of a sheet's scenario (record 504): its row and column, flags and the value it is given, as text. */
public class SlicerItem {
    public int row;
    public int column;
    public int flags;
    public String value;
}
