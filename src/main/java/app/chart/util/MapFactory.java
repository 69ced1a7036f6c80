/*
 * Each call returns a new, empty raw HashMap, so no two callers ever share one.
 */
package app.chart.util;

import java.util.HashMap;

/** New empty hash maps. */
public final class MapFactory {
    private MapFactory() {
    }

    public static HashMap create() {
        return new HashMap();
    }

    public static HashMap newHashMap() {
        return new HashMap();
    }
}
