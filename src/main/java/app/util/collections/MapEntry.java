/*
 * Mutable key/value pair implementing Map.Entry with public fields; setValue stores the value and
 * returns that same new value.
 */
package app.util.collections;

import java.util.Map;

public class MapEntry<K, V> implements Map.Entry<K, V> {

    public K key;
    public V value;

    public MapEntry() {
        this.key = null;
        this.value = null;
    }

    public MapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return this.key;
    }

    public V getValue() {
        return this.value;
    }

    public V setValue(V value) {
        return this.value = value;
    }

}
