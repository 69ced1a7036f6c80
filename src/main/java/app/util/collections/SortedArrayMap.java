/*
 * Keeps key/value pairs in two parallel arrays whose first size slots hold the keys in ascending
 * order. The order comes from the comparator when one is set and otherwise from the keys' own
 * compareTo. Lookups find keys by binary search. put, add2 and removeAt keep the order by shifting
 * array tails with System.arraycopy, and the arrays double when full. KeysView, ValuesView and the
 * entry iterator read the live arrays by index, so they show later changes, reject mutating calls
 * and do not detect changes made while iterating.
 */
package app.util.collections;

import app.biff.util.ArrayUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class SortedArrayMap<K, V> implements Iterable<MapEntry<K, V>> {

    // Returns the index of the value, or the bitwise complement of its insertion point.
    public static <T> int binarySearch(T[] array, int index, int length, T value, Comparator<? super T> comparator) {
        // These checks run only when assertions are enabled; otherwise the range is not checked
        // here.
        assert array != null;
        assert index >= 0 && length >= 0;
        assert array.length - index >= length;

        // With no comparator the search falls back to the keys' natural ordering through
        // Comparable.
        if (comparator == null)
            return binarySearch(array, index, length, value);

        int lo = index;
        int hi = index + length - 1;
        while (lo <= hi) {
            // Midpoint of the remaining window; a comparison below zero means the sought value
            // lies right of i.
            int i = (lo + hi) >> 1;

            int j = comparator.compare(array[i], value);
            if (j < 0)
                lo = i + 1;
            else if (j > 0)
                hi = i - 1;
            else
                return i;
        }
        // Worked case: searching 25 in [10, 20, 30] moves lo to 2 and hi to 1, so the result is
        // ~2, which is -3; callers apply ~ again to get insertion point 2.
        return ~lo;
    }

    public static int binarySearch(Object[] array, int index, int length, Object value) {
        assert array != null;
        assert index >= 0 && length >= 0;
        assert array.length - index >= length;

        int lo = index;
        int hi = index + length - 1;
        while (lo <= hi) {
            int i = (lo + hi) >> 1;

            // The stored element is the receiver, so each stored key must implement Comparable or
            // this cast throws ClassCastException.
            int j = ((Comparable)array[i]).compareTo(value);
            if (j < 0)
                lo = i + 1;
            else if (j > 0)
                hi = i - 1;
            else
                return i;
        }
        return ~lo;
    }

    /**
     * Walks entries by position from index -1; each step builds a new MapEntry with the key and
     * value at that position, so setValue on it does not change the map.
     */
    public class EntryIterator implements Iterator {

        public int index;

        public EntryIterator() {
            this.index = -1;
        }

        public boolean hasNext() {
            // Reads the current size on every call, so entries added or removed mid-walk change
            // what is visited without any error.
            return ((index + 1) < size2());
        }

        public Object next() {
            return nextEntry();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Advances first and checks after, so a call past the end throws NoSuchElementException
         * and leaves index beyond the last entry.
         */
        public MapEntry<K, V> nextEntry() {
            index++;
            if (index >= size2())
                throw new NoSuchElementException("Iteration has no more elements.");

            return new MapEntry<K, V>(keyAt(index), valueAt(index));
        }

    }

    /**
     * Read-only List over the owner's keys: positional reads go through keyAt, and membership and
     * indexOf use the binary search. Every method that would change the list throws
     * UnsupportedOperationException.
     */
    public class KeysView implements List<K> {

        public SortedArrayMap<K, V> owner;

        public KeysView(SortedArrayMap<K, V> owner) {
            this.owner = owner;
        }

        public void add(int index, K _new) {
            throw new UnsupportedOperationException();
        }

        public boolean add(K _new) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(int index, Collection<? extends K> c) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends K> c) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            throw new UnsupportedOperationException();
        }

        public boolean contains(Object object) {
            // Goes through containsKey, so a null argument throws NullPointerException rather than
            // returning false.
            return owner.containsKey((K)object);
        }

        public boolean containsAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public K get(int index) {
            return owner.keyAt(index);
        }

        public int indexOf(Object object) {
            if (object == null)
                throw new NullPointerException("key");

            // A negative search result means absent; it is flattened to -1, as List.indexOf
            // requires.
            int index = binarySearch(owner.keys, 0, owner.size2(), (K)object, owner.comparator);
            return (index >= 0) ? index : -1;
        }

        public boolean isEmpty() {
            return (owner.size2() == 0);
        }

        public Iterator<K> iterator() {
            return new KeyIterator();
        }

        public int lastIndexOf(Object object) {
            throw new UnsupportedOperationException();
        }

        public ListIterator<K> listIterator() {
            throw new UnsupportedOperationException();
        }

        public ListIterator<K> listIterator(int index) {
            throw new UnsupportedOperationException();
        }

        public K remove(int index) {
            throw new UnsupportedOperationException();
        }

        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public K set(int index, K value) {
            throw new UnsupportedOperationException();
        }

        /**
         * Reads the owner's field directly, the same count size2 returns.
         */
        public int size() {
            return owner.size;
        }

        public List<K> subList(int i, int j) {
            throw new UnsupportedOperationException();
        }

        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        public <K> K[] toArray(K[] array) {
            throw new UnsupportedOperationException();
        }

        /**
         * Reads the count through the outer map's size2 but keys through owner; keyList passes the
         * map itself as owner, so both are the same map.
         */
        public class KeyIterator implements Iterator<K> {

            public int index;

            public KeyIterator() {
                this.index = -1;
            }

            public boolean hasNext() {
                return ((index + 1) < size2());
            }

            public K next() {
                index++;
                if (index >= size2())
                    throw new NoSuchElementException("Iteration has no more elements.");
                return owner.keyAt(index);
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

        }

    }

    /**
     * Read-only List over the owner's values, which sit in key order rather than value order, so
     * value lookups scan instead of searching; mutators throw UnsupportedOperationException.
     */
    public class ValuesView implements List<V> {

        public SortedArrayMap<K, V> owner;

        public ValuesView(SortedArrayMap<K, V> owner) {
            this.owner = owner;
        }

        public void add(int index, V _new) {
            throw new UnsupportedOperationException();
        }

        public boolean add(V _new) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(int index, Collection<? extends V> c) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends V> c) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            throw new UnsupportedOperationException();
        }

        public boolean contains(Object object) {
            // Delegates to containsValue, which uses the same ArrayUtils.indexOf call as indexOf
            // below.
            return owner.containsValue((V)object);
        }

        public boolean containsAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public V get(int index) {
            return owner.valueAt(index);
        }

        public int indexOf(Object object) {
            // Hands ArrayUtils.indexOf the values array with 0 and the current entry count, the
            // same arguments indexOfValue uses.
            return ArrayUtils.indexOf(owner.values, object, 0, owner.size2());
        }

        public boolean isEmpty() {
            return (owner.size2() == 0);
        }

        public Iterator<V> iterator() {
            return new ValueIterator();
        }

        public int lastIndexOf(Object object) {
            throw new UnsupportedOperationException();
        }

        public ListIterator<V> listIterator() {
            throw new UnsupportedOperationException();
        }

        public ListIterator<V> listIterator(int index) {
            throw new UnsupportedOperationException();
        }

        public V remove(int index) {
            throw new UnsupportedOperationException();
        }

        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public V set(int index, V value) {
            throw new UnsupportedOperationException();
        }

        public int size() {
            return owner.size;
        }

        public List<V> subList(int i, int j) {
            throw new UnsupportedOperationException();
        }

        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        public <V> V[] toArray(V[] array) {
            throw new UnsupportedOperationException();
        }

        public class ValueIterator implements Iterator<V> {

            public int index;

            public ValueIterator() {
                this.index = -1;
            }

            public boolean hasNext() {
                return ((index + 1) < size2());
            }

            public V next() {
                index++;
                if (index >= size2())
                    throw new NoSuchElementException("Iteration has no more elements.");
                return owner.valueAt(index);
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

        }

    }

    /**
     * Number of live entries; only positions below size hold data, and the code leaves slots
     * beyond it null.
     */
    public int size;
    /**
     * Parallel to values: position i pairs keys[i] with values[i], and the code keeps both arrays
     * the same length.
     */
    public K[] keys;
    public V[] values;
    /**
     * Null means keys are ordered by their own compareTo.
     */
    public Comparator<? super K> comparator;
    /**
     * Created on first use by keyList and valueList and then reused.
     */
    public KeysView keySet;
    public ValuesView valueSet;

    /**
     * Starts with 16 empty slots in each array and natural key ordering.
     */
    public SortedArrayMap() {
        this.comparator = null;
        this.keys = (K[])new Object[16];
        this.values = (V[])new Object[16];
    }

    /**
     * A null comparator leaves natural ordering in place; order is only set as entries are
     * inserted, and nothing re-sorts the arrays afterwards.
     */
    public SortedArrayMap(Comparator comparator) {
        this();
        if (comparator != null)
            this.comparator = comparator;
    }

    public int size2() {
        return size;
    }

    /**
     * Both iterables are the cached live list views, not copies.
     */
    public Iterable<K> keyIterable() {
        return keyList();
    }

    public Iterable<V> valueIterable() {
        return valueList();
    }

    public Iterator<MapEntry<K, V>> iterator() {
        return (Iterator<MapEntry<K, V>>)new EntryIterator();
    }

    /**
     * Begins with a line break, then writes one key => value line per entry, in key order.
     */
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("\r\n");
        for (MapEntry<K, V> value : this) {
            output.append(value.getKey());
            output.append(" => ");
            output.append(value.getValue());
            output.append("\r\n");
        }
        return output.toString();
    }

    public boolean hasKey(K key) {
        return (indexOfKey(key) >= 0);
    }

    public boolean containsKey(K key) {
        return (indexOfKey(key) >= 0);
    }

    public boolean containsValue(V value) {
        return (indexOfValue(value) >= 0);
    }

    /**
     * Bounds are checked against size, not the array length, so spare capacity is never returned.
     */
    public K keyAt(int index) {
        if ((index < 0) || (index >= size))
            throw new IndexOutOfBoundsException("index");
        return keys[index];
    }

    public V valueAt(int index) {
        if ((index < 0) || (index >= size))
            throw new IndexOutOfBoundsException("index");
        return values[index];
    }

    /**
     * Created once and cached; every call returns the same view.
     */
    public List<K> keyList() {
        if (keySet == null)
            keySet = new KeysView(this);
        return keySet;
    }

    public List<V> valueList() {
        if (valueSet == null)
            valueSet = new ValuesView(this);
        return valueSet;
    }

    /**
     * A null key throws before searching; an absent key gives -1 instead of the encoded insertion
     * point.
     */
    public int indexOfKey(K key) {
        if (key == null)
            throw new NullPointerException("key");

        int index = binarySearch(keys, 0, size, key, comparator);
        return (index < 0) ? -1 : index;
    }

    public V get2(K key) {
        int index = indexOfKey(key);
        // Returns null both for an absent key and for a key stored with a null value; containsKey
        // tells them apart.
        return ((index >= 0) && (index < size)) ? values[index] : null;
    }

    public int indexOfValue(V value) {
        return ArrayUtils.indexOf(values, value, 0, size);
    }

    /**
     * Reallocates both arrays to exactly value slots and copies the first size entries. An
     * unchanged length does nothing, and a value below size throws.
     */
    public void setCapacity(int value) {
        if (value != keys.length) {
            if (value < size)
                throw new IndexOutOfBoundsException("value");

            if (value > 0) {
                K[] newKeys = (K[])new Object[value];
                V[] newValues = (V[])new Object[value];
                if (size > 0) {
                    System.arraycopy(keys, 0, newKeys, 0, size);
                    System.arraycopy(values, 0, newValues, 0, size);
                }
                keys = newKeys;
                values = newValues;
            }
            else {
                // Reached only when value is 0 and the map is empty, since a negative value is
                // always below size; the arrays are then reset to 16 slots rather than 0.
                keys = (K[])new Object[16];
                values = (V[])new Object[16];
            }
        }
    }

    public final void grow(int minimum) {
        // Doubles the current length, e.g. 16 becomes 32, unless minimum is larger; a zero-length
        // array restarts at 16.
        int value = (keys.length == 0) ? 16 : (keys.length << 1);
        if (value < minimum)
            value = minimum;
        setCapacity(value);
    }

    /**
     * The caller must pass, between 0 and size, the insertion point that keeps keys sorted; this
     * method compares nothing.
     */
    public final void insertAt(int index, K key, V value) {
        if (size == keys.length)
            grow(size + 1);

        if (index < size) {
            // Shifts the tail one slot right to open index; for keys [10, 30] and index 1, 30
            // moves to slot 2 and 20 can then go into slot 1.
            System.arraycopy(keys, index, keys, index + 1, size - index);
            System.arraycopy(values, index, values, index + 1, size - index);
        }

        keys[index] = key;
        values[index] = value;
        size++;
    }

    /**
     * Null keys are rejected before searching; an existing key keeps its stored key object and
     * only the value is replaced.
     */
    public void put(K key, V value) {
        if (key == null)
            throw new NullPointerException("key");
        int index = binarySearch(keys, 0, size, key, comparator);
        if (index >= 0)
            values[index] = value;
        else
            insertAt(~index, key, value);
    }

    /**
     * Unlike put, an existing key is an error: it throws IllegalArgumentException and leaves the
     * map unchanged.
     */
    public void add2(K key, V value) {
        int index = binarySearch(keys, 0, size, key, comparator);
        if (index >= 0)
            throw new IllegalArgumentException("duplicate");
        insertAt(~index, key, value);
    }

    /**
     * Removes the entry at a position and closes the gap; e.g. with size 3 and index 0, size
     * becomes 2 and the entries at 1 and 2 move down to 0 and 1.
     */
    public void removeAt(int index) {
        if ((index < 0) || (index >= size))
            throw new IndexOutOfBoundsException("index");

        size--;
        if (index < size) {
            System.arraycopy(keys, index + 1, keys, index, size - index);
            System.arraycopy(values, index + 1, values, index, size - index);
        }

        // Clears the vacated last slot so no stale reference stays behind and slots past size
        // remain null.
        keys[size] = null;
        values[size] = null;
    }

    /**
     * An absent key is ignored; a null key throws from indexOfKey.
     */
    public void remove2(K key) {
        int index = indexOfKey(key);
        if (index >= 0)
            removeAt(index);
    }

}
