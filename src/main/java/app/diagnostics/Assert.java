package app.diagnostics;

/** Stops on a condition that must hold. */
public final class Assert {
    private Assert() {
    }

    public static void isTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Assertion failed");
        }
    }
}
