package app.biff.util;

import java.util.Objects;

/** Small array helpers: search a slice by equality and store an element at an index. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static int indexOf(Object[] array, Object value, int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public static <T> void set(T[] array, T value, int index) {
        array[index] = value;
    }

    public static <T> void setAt(T[] array, T value, int index) {
        array[index] = value;
    }
}
