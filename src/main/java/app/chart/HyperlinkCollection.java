package app.chart;

/** The sheet's hyperlinks, each held by the cell area it covers (a Hyperlink is its area). */
public class HyperlinkCollection extends MergedCells {

    /** Adds a link over rowCount rows by columnCount columns from (row, column) and returns its index. */
    public int add(int row, int column, int rowCount, int columnCount, String address) {
        areas.add(new Hyperlink(row, column, row + rowCount - 1, column + columnCount - 1, address));
        return areas.size() - 1;
    }

    @Override
    public Hyperlink get(int i) {
        return (Hyperlink) areas.get(i);
    }

    /** Copies the links that lie in source rows from..from+rows-1 to the rows from 'to' on. */
    @Override
    public void copyRows(MergedCells source, int from, int to, int rows) {
        int shift = to - from;
        for (int i = 0; i < source.areas.size(); i++) {
            Hyperlink a = (Hyperlink) source.areas.get(i);
            if (a.firstRow >= from && a.lastRow < from + rows) {
                Hyperlink copy = new Hyperlink(a.firstRow + shift, a.firstColumn, a.lastRow + shift, a.lastColumn, a.address);
                copy.screenTip = a.screenTip;
                areas.add(copy);
            }
        }
    }
}
