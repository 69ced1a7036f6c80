package app.chart.biff.util;

import app.biff.util.RenderRegistry;

/** Releases what an owner registered for rendering. */
public class ResourceTracker {
    public static void release(Object owner) {
        RenderRegistry.release(owner);
    }
}
