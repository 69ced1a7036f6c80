/*
 * Maps between colors and the indices of a palette. The palette is a SortedArrayMap from index to
 * a packed int with red in the low byte, green in the next and blue in the third. The constructor
 * loads a 64-entry default palette (indices 0 to 63). Exact searches return -1 when nothing
 * matches, nearest searches pick the smallest squared RGB distance, and setColor writes through to
 * the map and to the optional cache.
 */
package app.chart;

import app.util.collections.SortedArrayMap;
import app.chart.style.color.ColorChecks;

public class ColorMap {
    /**
     * Optional Color cache. setColor writes palette index i to slot i - 8, so while this is
     * non-null only indices 8 and above may be set.
     */
    public Color[] cache;

    public SortedArrayMap palette;

    public ColorMap() {
        palette = createDefaultPalette();
    }

    public int indexOf(Color color) {
        // Packs red into bits 0 to 7, green into 8 to 15 and blue into 16 to 23. For example, red
        // 0x12, green 0x34 and blue 0x56 give 0x563412.
        int rgb = 
              (ColorChecks.red(color) & 0xFF)
            + ((ColorChecks.green(color) & 0xFF) << 8)
            + ((ColorChecks.blue(color) & 0xFF) << 16);

        return indexOfRaw(rgb);
    }

    /**
     * Searches indices 63 down to 8 before 0 to 7, so where the default palette repeats a value
     * the higher index wins: 0x000000 is found at 8 rather than 0, and 0x800000 at 32 rather than
     * 18. Each index from 0 to 63 must be present, since every result is cast and unboxed.
     */
    public final int indexOfRaw(int clr) {
        for (int i = 63; i >= 8; --i) {
            if (clr == ((Integer) palette.get2(Integer.valueOf(i))).intValue()) {
                return i;
            }
        }
        for (int i = 0; i < 8; ++i) {
            if (clr == ((Integer) palette.get2(Integer.valueOf(i))).intValue()) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Unpacks the palette's red-low layout: 0x563412 gives red 0x12, green 0x34 and blue 0x56.
     */
    public static Color fromRgb(int rgb) {
        int r = rgb & 0xFF;
        int g = (rgb & 0xFF00) >> 8;
        int b = (rgb & 0xFF0000) >> 16;
        return Color.fromRgb(r, g, b);
    }

    public SortedArrayMap getPalette() {
        return palette;
    }

    public Color colorAt(int index) {
        // Indices at or past the map size yield an empty color instead of a failed lookup.
        if (index >= palette.size2()) { 
            return Color.empty();
        }
        int rgb = ((Integer) palette.get2(Integer.valueOf(index))).intValue();
        int r = rgb & 0xFF;
        int g = (rgb & 0xFF00) >> 8;
        int b = (rgb & 0xFF0000) >> 16;
        return Color.fromRgb(r, g, b);
    }

    public void setIndexed(int rgb, int index) {
        palette.put(Integer.valueOf(index), Integer.valueOf(rgb));
    }

    /**
     * Stores the packed color under index, replacing any earlier entry, then mirrors the Color
     * into the cache when one exists.
     */
    public void setColor(Color color, int index) {
        int rgb =
              (ColorChecks.red(color) & 0xFF)
            + ((ColorChecks.green(color) & 0xFF) << 8)
            + ((ColorChecks.blue(color) & 0xFF) << 16);

        setIndexed(rgb, index);

        if (cache != null) {
            cache[index - 8] = color;
        }
    }

    public boolean containsColor(Color color) {
        int rgb = 
              (ColorChecks.red(color) & 0xFF)
            + ((ColorChecks.green(color) & 0xFF) << 8)
            + ((ColorChecks.blue(color) & 0xFF) << 16);

        // Scans keys 0 up to size - 1, so it relies on the keys being contiguous from 0.
        for (int i = 0; i < palette.size2(); i++) {
            if (((Integer) palette.get2(Integer.valueOf(i))).intValue() == rgb) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the palette index with the smallest sum of squared red, green and blue differences
     * from rgb. Because the comparison is strict, a tie keeps the index found first.
     */
    public int nearestIndexRgb(int rgb) {
        int r = rgb & 0xFF;
        int g = (rgb & 0xFF00) >> 8;
        int b = (rgb & 0xFF0000) >> 16;

        // score starts at Integer.MAX_VALUE, above any possible distance (at most 3 × 255²), so
        // index 8 always becomes the first candidate.
        int color = -1;
        int score = Integer.MAX_VALUE;
        int x = 0;
        int xx = 0;
        int xxx = 0;
        int xxxx = 0;

        // Try to match against the custom palette first
        for (int i = 8; i <= 63; i++) {
            // rgb is reused here for the palette entry; the query's channels were already taken
            // into r, g and b.
            rgb = ((Integer) palette.get2(Integer.valueOf(i))).intValue();
            xxx = r - (rgb & 0xFF);
            xxxx = b - ((rgb & 0xFF0000) >> 16);
            xx = g - ((rgb & 0xFF00) >> 8);
            x = xxx * xxx + xxxx * xxxx + xx * xx;
            if (score > x) {
                color = i;
                score = x;
            }
        }
        // Then the standard palette
        for (int i = 0; i < 8; i++) {
            rgb = ((Integer) palette.get2(Integer.valueOf(i))).intValue();
            xxx = r - (rgb & 0xFF);
            xxxx = b - ((rgb & 0xFF0000) >> 16);
            xx = g - ((rgb & 0xFF00) >> 8);
            x = xxx * xxx + xxxx * xxxx + xx * xx;
            if (score > x) {
                color = i;
                score = x;
            }
        }

        return color;
    }

    /**
     * Runs the same search as nearestIndexRgb but takes the channels separately. For example,
     * (255, 255, 255) matches index 9 at distance 0, so index 1 cannot win the tie.
     */
    public int nearestIndex(int r, int g, int b) {
        int rgb = 0;
        int color = -1;
        int score = Integer.MAX_VALUE;
        int x = 0;
        int xx = 0;
        int xxx = 0;
        int xxxx = 0;

        // Try to match against the custom palette first
        for (int i = 8; i <= 63; i++) {
            rgb = ((Integer) palette.get2(Integer.valueOf(i))).intValue();
            xxx = r - (rgb & 0xFF);
            xxxx = b - ((rgb & 0xFF0000) >> 16);
            xx = g - ((rgb & 0xFF00) >> 8);
            x = xxx * xxx + xxxx * xxxx + xx * xx;
            if (score > x) {
                color = i;
                score = x;
            }
        }
        // Then the standard palette
        for (int i = 0; i < 8; i++) {
            rgb = ((Integer) palette.get2(Integer.valueOf(i))).intValue();
            xxx = r - (rgb & 0xFF);
            xxxx = b - ((rgb & 0xFF0000) >> 16);
            xx = g - ((rgb & 0xFF00) >> 8);
            x = xxx * xxx + xxxx * xxxx + xx * xx;
            if (score > x) {
                color = i;
                score = x;
            }
        }

        return color;
    }

    // Swaps the red and blue channels of a palette entry
    public int swapChannels(int index) {
        int rgb = ((Integer) palette.get2(Integer.valueOf(index))).intValue();
        int r = (rgb & 0xFF) << 16;
        int g = rgb & 0xFF00FF00; // Alpha and green are kept
        int b = (rgb & 0xFF0000) >> 16;
        // Example: an entry of 0x00123456 is returned as 0x00563412. The stored entry itself is
        // left unchanged.
        return r | g | b;
    }

    /**
     * Indices 64, 65, 67, 77, 78, 79, 81 and 32767 give an empty color and 80 gives a fixed color,
     * all before the map is consulted. Any other index above the map size is also empty.
     */
    public static Color lookupIndexed(int index, SortedArrayMap mappedColors) {
        switch (index) {
            case 67:
            case 65:
            case 32767:
            case 64:
                return Color.empty();
            case 78:
                return Color.empty();
            case 80:
                return Color.fromRgb(255, 255, 225);
            case 77:
            case 79:
            case 81:
                return Color.empty();
            default:
                if (index > mappedColors.size2()) {
                    return Color.empty();
                }
                // The stored value is unpacked with fromRgb, so the red-low layout applies.
                return fromRgb((Integer) mappedColors
                              .get2(Integer.valueOf(index)));
        }
    }

    public Color lookup(int index) {
        return lookupIndexed(index, palette);
    }

    /**
     * A new map is built on each call, so changes made through setIndexed or setColor never reach
     * other ColorMap instances.
     */
    public static SortedArrayMap createDefaultPalette() {
        SortedArrayMap p = new SortedArrayMap();
        // Values are stored in BGR order (red in the low byte)
        p.put(Integer.valueOf(0), Integer.valueOf(0x000000));
        p.put(Integer.valueOf(1), Integer.valueOf(0xFFFFFF));
        p.put(Integer.valueOf(2), Integer.valueOf(0x0000FF));
        p.put(Integer.valueOf(3), Integer.valueOf(0x00FF00));
        p.put(Integer.valueOf(4), Integer.valueOf(0xFF0000));
        p.put(Integer.valueOf(5), Integer.valueOf(0x00FFFF));
        p.put(Integer.valueOf(6), Integer.valueOf(0xFF00FF));
        p.put(Integer.valueOf(7), Integer.valueOf(0xFFFF00));
        p.put(Integer.valueOf(8), Integer.valueOf(0x000000));
        p.put(Integer.valueOf(9), Integer.valueOf(0xFFFFFF));
        p.put(Integer.valueOf(10), Integer.valueOf(0x0000FF));
        p.put(Integer.valueOf(11), Integer.valueOf(0x00FF00));
        p.put(Integer.valueOf(12), Integer.valueOf(0xFF0000));
        p.put(Integer.valueOf(13), Integer.valueOf(0x00FFFF));
        p.put(Integer.valueOf(14), Integer.valueOf(0xFF00FF));
        p.put(Integer.valueOf(15), Integer.valueOf(0xFFFF00));
        p.put(Integer.valueOf(16), Integer.valueOf(0x000080));
        p.put(Integer.valueOf(17), Integer.valueOf(0x008000));
        p.put(Integer.valueOf(18), Integer.valueOf(0x800000));
        p.put(Integer.valueOf(19), Integer.valueOf(0x008080));
        p.put(Integer.valueOf(20), Integer.valueOf(0x800080));
        p.put(Integer.valueOf(21), Integer.valueOf(0x808000));
        p.put(Integer.valueOf(22), Integer.valueOf(0xC0C0C0));
        p.put(Integer.valueOf(23), Integer.valueOf(0x808080));
        p.put(Integer.valueOf(24), Integer.valueOf(0xFF9999));
        p.put(Integer.valueOf(25), Integer.valueOf(0x663399));
        p.put(Integer.valueOf(26), Integer.valueOf(0xCCFFFF));
        p.put(Integer.valueOf(27), Integer.valueOf(0xFFFFCC));
        p.put(Integer.valueOf(28), Integer.valueOf(0x660066));
        p.put(Integer.valueOf(29), Integer.valueOf(0x8080FF));
        p.put(Integer.valueOf(30), Integer.valueOf(0xCC6600));
        p.put(Integer.valueOf(31), Integer.valueOf(0xFFCCCC));
        p.put(Integer.valueOf(32), Integer.valueOf(0x800000));
        p.put(Integer.valueOf(33), Integer.valueOf(0xFF00FF));
        p.put(Integer.valueOf(34), Integer.valueOf(0x00FFFF));
        p.put(Integer.valueOf(35), Integer.valueOf(0xFFFF00));
        p.put(Integer.valueOf(36), Integer.valueOf(0x800080));
        p.put(Integer.valueOf(37), Integer.valueOf(0x000080));
        p.put(Integer.valueOf(38), Integer.valueOf(0x808000));
        p.put(Integer.valueOf(39), Integer.valueOf(0xFF0000));
        p.put(Integer.valueOf(40), Integer.valueOf(0xFFCC00));
        p.put(Integer.valueOf(41), Integer.valueOf(0xFFFFCC));
        p.put(Integer.valueOf(42), Integer.valueOf(0xCCFFCC));
        p.put(Integer.valueOf(43), Integer.valueOf(0x99FFFF));
        p.put(Integer.valueOf(44), Integer.valueOf(0xFFCC99));
        p.put(Integer.valueOf(45), Integer.valueOf(0xCC99FF));
        p.put(Integer.valueOf(46), Integer.valueOf(0xFF99CC));
        p.put(Integer.valueOf(47), Integer.valueOf(0x99CCFF));
        p.put(Integer.valueOf(48), Integer.valueOf(0xFF6633));
        p.put(Integer.valueOf(49), Integer.valueOf(0xCCCC33));
        p.put(Integer.valueOf(50), Integer.valueOf(0x00CC99));
        p.put(Integer.valueOf(51), Integer.valueOf(0x00CCFF));
        p.put(Integer.valueOf(52), Integer.valueOf(0x0099FF));
        p.put(Integer.valueOf(53), Integer.valueOf(0x0066FF));
        p.put(Integer.valueOf(54), Integer.valueOf(0x996666));
        p.put(Integer.valueOf(55), Integer.valueOf(0x969696));
        p.put(Integer.valueOf(56), Integer.valueOf(0x663300));
        p.put(Integer.valueOf(57), Integer.valueOf(0x669933));
        p.put(Integer.valueOf(58), Integer.valueOf(0x003300));
        p.put(Integer.valueOf(59), Integer.valueOf(0x003333));
        p.put(Integer.valueOf(60), Integer.valueOf(0x003399));
        p.put(Integer.valueOf(61), Integer.valueOf(0x663399));
        p.put(Integer.valueOf(62), Integer.valueOf(0x993333));
        p.put(Integer.valueOf(63), Integer.valueOf(0x333333));
        return p;
    }
}
