package app.chart.util.checks;

/** Name matching for lookups by name. */
public class TextCompare {
    public static boolean matches(String a, String b) {
        return a.equals(b);
    }
}
