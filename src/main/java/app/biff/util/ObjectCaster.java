package app.biff.util;

/**
 * Casts an object to a type when it is an instance of it, and gives null otherwise.
 */
public final class ObjectCaster {

    private ObjectCaster() {
    }

    public static <T> T cast(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
