package app.chart;

/** Grouping helpers of the chart painters. */
public class GroupingUtil {

    /** The word a default series name starts with, in the language given (ISO 639 code). */
    public static String getLabel(String language) {
        if ("de".equals(language)) {
            return "Datenreihen";
        }
        if ("fr".equals(language)) {
            return "S\u00e9rie";
        }
        if ("es".equals(language) || "it".equals(language) || "pt".equals(language)) {
            return "Serie";
        }
        return "Series";
    }
}
