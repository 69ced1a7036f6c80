/*
 * Gives each row a size from the ascending rows array and its matching values, falling back to
 * defaultValue; toIndex finds one row by binary search and toOffset totals an inclusive range.
 */
package app.chart;

import java.util.Arrays;

/** Sizes of the listed rows (in ascending order); every other row has the default size. */
public class SparseIntFunction implements IndexMapper2 {
    public int defaultValue;
    public int[] rows;
    public int[] values;

    public SparseIntFunction(int defaultValue, int[] rows, int[] values) {
        this.defaultValue = defaultValue;
        this.rows = rows;
        this.values = values;
    }

    @Override
    public int toIndex(int index) {
        int k = Arrays.binarySearch(rows, index);
        return k >= 0 ? values[k] : defaultValue;
    }

    @Override
    public int toOffset(int from, int to) {
        // Starts from the default for every row in range, then corrects each listed row inside it:
        // default 10, rows {2,5}, values {15,12}, range 1..5 gives 50 + 5 + 2 = 57.
        int sum = defaultValue * (to - from + 1);
        int k = Arrays.binarySearch(rows, from);
        for (k = k < 0 ? -k - 1 : k; k < rows.length && rows[k] <= to; k++) {
            sum += values[k] - defaultValue;
        }
        return sum;
    }

    @Override
    public void sortIndexes(int[] location) {
        FixedValue.locate(this, location);
    }
}
