package app.chart.util.arrays;

import java.util.Arrays;

/**
 * Sets the elements from start (inclusive) to end (exclusive) of an array to one value.
 */
public final class ArrayFill {

    private ArrayFill() {
    }

    public static void fill(Object[] target, int start, int end, Object value) {
        Arrays.fill(target, start, end, value);
    }

    public static void fill(double[] target, int start, int end, double value) {
        Arrays.fill(target, start, end, value);
    }

    public static void fill(int[] target, int start, int end, int value) {
        Arrays.fill(target, start, end, value);
    }

    public static void fill(boolean[] target, int start, int end, boolean value) {
        Arrays.fill(target, start, end, value);
    }
}
