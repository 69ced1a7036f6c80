package app.biff.util;

/**
 * Memory hooks of disposable render objects. Java objects have no finalizer queue to leave, so
 * releasing one needs no work; collect and getTotalMemory go to the Java runtime.
 */
public final class RenderRegistry {
    private RenderRegistry() {
    }

    public static void unregister(Object owner) {
    }

    public static void suppressFinalize(Object owner) {
    }

    public static void release(Object owner) {
    }

    public static void remove(Object owner) {
    }

    public static void collect() {
        System.gc();
    }

    public static void waitForPendingFinalizers() {
        System.runFinalization();
    }

    /** Bytes in use on the heap; with forceFullCollection a collection runs first. */
    public static long getTotalMemory(boolean forceFullCollection) {
        if (forceFullCollection) {
            System.gc();
        }
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory() - rt.freeMemory();
    }
}
