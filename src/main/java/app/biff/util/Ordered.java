package app.biff.util;

/** A value with a natural order. */
public interface Ordered extends Comparable {
}
