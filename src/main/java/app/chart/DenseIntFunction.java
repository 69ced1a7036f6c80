/*
 * Gives each row a size from a table, or a default past the table's end, and sums those sizes over
 * inclusive row ranges. sortIndexes passes the whole mapper to FixedValue.locate.
 */
package app.chart;

/** Sizes kept in a table indexed by row; rows past its end have the default size. */
public class DenseIntFunction implements IndexMapper2 {
    public int defaultValue;
    public int[] values;

    public DenseIntFunction(int defaultValue, int[] values) {
        this.defaultValue = defaultValue;
        this.values = values;
    }

    @Override
    public int toIndex(int index) {
        return index >= 0 && index < values.length ? values[index] : defaultValue;
    }

    @Override
    public int toOffset(int from, int to) {
        // The range is inclusive and from must not be negative. For example, values {10,20,30}
        // with a default of 5 and a range from 1 to 4 give 20+30 from the table plus 5×(4−3+1)=10,
        // which is 60.
        int sum = 0;
        int end = Math.min(to, values.length - 1);
        for (int i = from; i <= end; i++) {
            sum += values[i];
        }
        if (to >= values.length) {
            // Math.max counts the defaults from from itself when the whole range lies past the
            // table.
            sum += defaultValue * (to - Math.max(from, values.length) + 1);
        }
        return sum;
    }

    @Override
    public void sortIndexes(int[] location) {
        FixedValue.locate(this, location);
    }
}
