package app.chart;

/**
 * Counts and sums the numbers among the cells a scan shows it (kinds 1 and 6; a formula by its
 * last result). It never stops the scan.
 */
public class NumberCounter implements CellMatcher {

    public int count;

    public double sum;

    @Override
    public boolean readCell(CellRow row, int position) {
        CellRecord rec = row.replaceNode(position, null, 7).resolve();
        if ((rec.type == 1 || rec.type == 6) && rec.value instanceof Number) {
            count++;
            sum += rec.getNumber();
        }
        return false;
    }

    public int getCount() {
        return count;
    }

    public double getSum() {
        return sum;
    }
}
