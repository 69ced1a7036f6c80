package app.chart;

/**
 * Shared type matchers.
 */
public final class TypeMatchers {

    /** Compares by type and plain equality. */
    public static final TypeMatcher DEFAULT = new TypeMatchImpl(null);

    private TypeMatchers() {
    }
}
