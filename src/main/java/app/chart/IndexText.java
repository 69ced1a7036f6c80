package app.chart;

/** The text of a style or series number as it appears in generated names, such as "co3". */
public class IndexText {
    public static String format(int index) {
        return Integer.toString(index);
    }
}
