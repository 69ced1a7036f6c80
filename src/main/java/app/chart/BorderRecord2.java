package app.chart;

/** A border of the binary styles part (record 46): its four sides, the diagonal and which diagonals it draws. */
public class BorderRecord2 {
    public boolean diagonalUp;
    public boolean diagonalDown;
    public LabelRecord2 left;
    public LabelRecord2 right;
    public LabelRecord2 top;
    public LabelRecord2 bottom;
    public LabelRecord2 diagonal;
}
