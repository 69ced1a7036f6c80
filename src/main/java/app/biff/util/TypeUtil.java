package app.biff.util;

/** Casts that name the target type as a class object. */
public final class TypeUtil {

    private TypeUtil() {
    }

    /** The value as type, or null when it is null or of another type. */
    public static <T> T safeCast(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The value as type; null stays null, another type throws ClassCastException. */
    public static <T> T cast(Object value, Class<T> type) {
        return type.cast(value);
    }
}
