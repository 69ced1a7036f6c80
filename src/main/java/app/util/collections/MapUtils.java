/*
 * Builds entry cursors and shallow HashMap copies; clone shares the keys and values with the
 * source.
 */
package app.util.collections;

import java.util.HashMap;

public class MapUtils {

    public static MapIterator entryIterator(HashMap map) {
        return new MapEntryIterator(map);
    }

    public static HashMap copyMap(HashMap map) {
        return (HashMap)map.clone();
    }

}
