/*
 * Walks a HashMap's key set, one key per moveNext, pairing each key with map.get of it in a new
 * MapEntry.
 */
package app.util.collections;

import java.util.HashMap;
import java.util.Iterator;

public class MapEntryIterator implements MapIterator {

    public MapEntry current;
    public HashMap map;
    public Iterator keys;

    public MapEntryIterator(HashMap map) {
        this.map = map;
        this.keys = map.keySet().iterator();
    }

    public Object key() {
        return (current != null) ? current.getKey() : null;
    }

    public Object value() {
        return (current != null) ? current.getValue() : null;
    }

    /**
     * Once keys run out, current is cleared, so key() and value() give null after the end, as
     * before the first call.
     */
    public boolean moveNext() {
        boolean r = keys.hasNext();
        if (r) {
            Object key = keys.next();
            current = new MapEntry(key, map.get(key));
        }
        else
            current = null;
        return r;
    }

}
