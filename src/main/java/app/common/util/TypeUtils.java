package app.common.util;

/** Checked casts. */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** value as type, or null when it is null or of another type. */
    public static <T> T cast(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
