/*
 * Sends engine warnings at WARNING level to the java.util.logging logger named engine.
 */
package app.chart.io.log;

import java.util.logging.Logger;

/** Engine log. */
public class Log {
    private static final Logger LOGGER = Logger.getLogger("engine");

    public static void warn(String message) {
        LOGGER.warning(message);
    }
}
