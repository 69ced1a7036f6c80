package app.chart.base.util;

/** Array helpers. */
public class ArrayUtil {
    /** Reverses the array in place. */
    public static void reverse(Object[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            Object t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }
}
