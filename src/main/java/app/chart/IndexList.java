/*
 * Keeps ints in values[0..count-1] and doubles the array whenever it fills.
 */
package app.chart;

import java.util.Arrays;

/** A growable list of ints. */
public class IndexList {
    public int[] values;
    public int count;

    public IndexList() {
        this(8);
    }

    public IndexList(int capacity) {
        // The capacity is at least 1, so the doubling in add never works on a zero-length array.
        values = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        if (count == values.length) {
            values = Arrays.copyOf(values, count * 2);
        }
        values[count++] = value;
    }

    public int get(int i) {
        // Only the upper bound is checked here; a negative index fails at the array access
        // instead.
        if (i >= count) {
            throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + count);
        }
        return values[i];
    }

    public int size() {
        return count;
    }
}
