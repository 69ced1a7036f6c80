package app.chart;

import java.util.Arrays;

/** The sorted keys a cursor walks over. */
public class CursorSource {
    public int[] keys;

    public CursorSource(int[] keys) {
        this.keys = keys;
    }

    /**
     * Position of key among keys[from..to] (both inclusive), or -(insertion point) - 1 when it is
     * not there.
     */
    public int search(int key, int from, int to) {
        return Arrays.binarySearch(keys, from, to + 1, key);
    }
}
