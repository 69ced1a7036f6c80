package app.chart;

/** Builds a text body's paragraph runs from what its layout cache holds pending. */
public class LayoutUpdater {
    /** Moves the pending runs (one run, or a collection of them) into the cache, in order. */
    public static void update(LayoutCache cache, RichTextDocument doc) {
        Object pending = cache.pending;
        if (pending instanceof CellFormatRecord2) {
            cache.items.add((CellFormatRecord2) pending);
        } else if (pending instanceof java.util.Collection) {
            for (Object run : (java.util.Collection<?>) pending) {
                cache.items.add((CellFormatRecord2) run);
            }
        }
        cache.pending = null;
    }
}
