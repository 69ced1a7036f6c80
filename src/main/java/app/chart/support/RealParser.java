package app.chart.support;

/** Parses the text of a real number; an empty text gives 0. */
public class RealParser {
    public static double parse(String text) {
        if (text == null || text.length() == 0 || text.equals("-"))
            return 0;
        return Double.parseDouble(text);
    }
}
