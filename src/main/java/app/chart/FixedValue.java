package app.chart;

/**
 * Every row (or column) has the same size. Positions are located as CumulativeSeries locates
 * them: {index, offset inside it, distance to move} in, {index, offset, rest of the item} out.
 */
public class FixedValue implements IndexMapper2 {
    /** The last row of a sheet. */
    public static final int MAX_INDEX = 1048575;

    public int value;

    public FixedValue(int value) {
        this.value = value;
    }

    @Override
    public int toIndex(int index) {
        return value;
    }

    @Override
    public int toOffset(int from, int to) {
        return value * (to - from + 1);
    }

    @Override
    public void sortIndexes(int[] location) {
        int seg = location[1] + location[2];
        if (value <= 0 || location[2] < 0 || seg <= value) {
            locate(this, location);
            return;
        }
        // Whole items are skipped at once; a boundary stays at the end of the earlier item.
        int skip = (seg - 1) / value;
        location[0] += skip;
        location[1] = seg - skip * value;
        location[2] = value - location[1];
    }

    /**
     * Moves a position along items of the given sizes. In: location[0] the item, [1] the offset
     * inside it, [2] the distance to move (negative moves back). Out: [0] the item, [1] the offset
     * inside it, [2] the rest of the item. Moving before item 0 stops at its start; landing on a
     * boundary going forward stays at the end of the earlier item.
     */
    public static void locate(IndexMapper2 sizes, int[] location) {
        int item = location[0];
        if (location[2] < 0) {
            int distance = -location[2] - location[1];
            if (distance > 0) {
                for (item--; item >= 0; item--) {
                    int size = sizes.toIndex(item);
                    if (distance <= size) {
                        location[0] = item;
                        location[1] = size - distance;
                        location[2] = distance;
                        return;
                    }
                    distance -= size;
                }
                location[0] = 0;
                location[1] = 0;
                location[2] = sizes.toIndex(0);
                return;
            }
            location[1] = 0;
            location[2] = -distance;
        }
        int seg = location[1] + location[2];
        int size = sizes.toIndex(item);
        while (seg > size && item < MAX_INDEX) {
            seg -= size;
            size = sizes.toIndex(++item);
        }
        location[0] = item;
        location[1] = seg;
        location[2] = size - seg;
    }
}
