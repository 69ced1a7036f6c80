package app.chart;

/** Number parsing of attribute text. */
public class ParseUtil {
    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }
}
