/*
 * Cursor over key/value pairs, advanced by moveNext and read through key and value.
 */
package app.util.collections;

public interface MapIterator {
    Object key();
    Object value();
    boolean moveNext();
}
