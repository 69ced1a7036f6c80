package app.common.debug;

import java.util.logging.Logger;

/** Logs a failed check and goes on. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            Logger.getLogger("app").warning("check failed");
        }
    }
}
