package app.chart.util;

import android.util.Log;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Diagnostic log of the engine, written to the Android log under the tag "ErrorLog". */
public final class ErrorLog {
    private static final String TAG = "ErrorLog";

    private ErrorLog() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Exception e) {
        Log.d(TAG, describe(e));
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void logException(Exception e) {
        log(e);
    }

    public static void report(String message) {
        Log.w(TAG, message);
    }

    /** Appends the exception's message (its class name when it has none). */
    public static void append(Exception e, StringBuilder out) {
        out.append(e.getMessage() != null ? e.getMessage() : e.getClass().getName());
    }

    /** The exception with its stack trace, as text. */
    public static String describe(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
