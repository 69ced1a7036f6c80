/*
 * Static shortcuts that build CellsException instances and pass number and date formatting on to
 * FormatFunctions.
 */
package app.chart;

import com.aspose.cells.CellsException;

public class Helpers {
    public static CellsException createException(int code, String message) {
        return new CellsException(code, message);
    }

    public static CellsException createException(int code, String message, Exception cause) {
        return new CellsException(code, message, cause);
    }

    public static void appendInt(int value, int width, StringBuilder sb) {
        FormatFunctions.appendInt(value, width, sb);
    }

    public static void appendValue(CalendarDate value, StringBuilder sb) {
        FormatFunctions.appendValue(value, sb);
    }

    /**
     * Any Exception from LayoutUpdater.update is swallowed here, so callers get no signal that the
     * layout update failed and simply carry on.
     */
    public static void tryWrite(LayoutCache cache, RichTextDocument doc) {
        try {
            LayoutUpdater.update(cache, doc);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void appendText(CalendarDate value, StringBuilder sb) {
        FormatFunctions.appendText(value, sb);
    }
}
