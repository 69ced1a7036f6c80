package app.chart;

/**
 * Codes of the built-in table styles: 1 to 21 TableStyleLight1 to 21, 22 to 49 TableStyleMedium1
 * to 28, 50 to 60 TableStyleDark1 to 11 (the numbers StyleTable.tableStyleAt builds), 0 no style
 * and 61 a style known only by its name.
 */
public class TypeCodes {
    public static final int NONE = 0;
    public static final int CUSTOM = 61;

    private static final String[] KINDS = {"Light", "Medium", "Dark"};
    private static final int[] FIRST = {1, 22, 50, 61};

    /** The built-in name of code, or null for no style and for codes outside 1 to 60. */
    public static String nameOf(int code) {
        for (int k = 0; k < KINDS.length; k++) {
            if (code >= FIRST[k] && code < FIRST[k + 1]) {
                return "TableStyle" + KINDS[k] + (code - FIRST[k] + 1);
            }
        }
        return null;
    }

    /** The code of a built-in name (case ignored); 0 for a null or empty name, 61 for any other. */
    public static int codeOf(String name) {
        if (name == null || name.isEmpty()) {
            return NONE;
        }
        for (int k = 0; k < KINDS.length; k++) {
            String prefix = "TableStyle" + KINDS[k];
            if (name.regionMatches(true, 0, prefix, 0, prefix.length())) {
                try {
                    int n = Integer.parseInt(name.substring(prefix.length()));
                    if (n >= 1 && n <= FIRST[k + 1] - FIRST[k]) {
                        return FIRST[k] + n - 1;
                    }
                } catch (NumberFormatException e) {
                    return CUSTOM;
                }
            }
        }
        return CUSTOM;
    }
}
