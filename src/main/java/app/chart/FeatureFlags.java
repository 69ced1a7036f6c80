package app.chart;

import java.math.BigDecimal;

/**
 * Parsing and formatting of attribute values (numbers with the invariant decimal point, booleans,
 * ARGB colours), EMU to pixel conversion, and the switch for writing alternate XML namespaces.
 */
public final class FeatureFlags {
    /** EMUs per inch. */
    private static final double EMU_PER_INCH = 914400.0;

    /** SpreadsheetML names of the cell border line styles, by style code. */
    private static final String[] BORDER_STYLES = {"none", "thin", "medium", "dashed", "dotted", "thick", "double",
        "hair", "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot"};

    /** SpreadsheetML names of the fill patterns, by the pattern code stored in fill records (0 none to 18). */
    private static final String[] PATTERN_TYPES = {"none", "solid", "mediumGray", "darkGray", "lightGray",
        "darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal",
        "lightVertical", "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625"};

    /** The pattern code of a fill pattern name; 0 (none) for a name it doesn't know. */
    public static int kindOf(String pattern) {
        for (int i = 0; i < PATTERN_TYPES.length; i++) {
            if (PATTERN_TYPES[i].equals(pattern)) {
                return i;
            }
        }
        return 0;
    }

    /** The name of a fill pattern code; "none" for a code out of range. */
    public static String patternName(int code) {
        return code < 0 || code >= PATTERN_TYPES.length ? "none" : PATTERN_TYPES[code];
    }

    /** When set, parts are written with the alternate (strict) namespaces. */
    public static boolean alternateNamespaces = false;

    private FeatureFlags() {
    }

    /** The A1 text of a range given by its start and end column and row, such as "A1:C5". */
    public static String format(CellRange2 range) {
        return AddressParser.format(range.startColumn, range.startRow, range.endColumn, range.endRow);
    }

    public static double parseValue(String text) {
        return Double.parseDouble(text.trim());
    }

    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    public static Double parseNumber(String text) {
        return Double.valueOf(parseValue(text));
    }

    public static Integer parseIndex(String text) {
        return Integer.valueOf(parseInt(text));
    }

    /** "1" and "true" (any case) are true; everything else is false. */
    public static Boolean parseBoolean(String text) {
        String t = text.trim();
        return Boolean.valueOf("1".equals(t) || "true".equalsIgnoreCase(t));
    }

    /** An ARGB colour written as hex digits, such as FF638EC6; six digits get an opaque alpha. */
    public static int parseColor(String hex) {
        long v = Long.parseLong(hex.trim(), 16);
        return hex.trim().length() <= 6 ? (int) (v | 0xFF000000L) : (int) v;
    }

    public static String formatInt(int value) {
        return Integer.toString(value);
    }

    public static String formatId(int value) {
        return Integer.toString(value);
    }

    public static BigDecimal fromInt(int value) {
        return BigDecimal.valueOf(value);
    }

    public static BigDecimal fromLong(long value) {
        return BigDecimal.valueOf(value);
    }

    public static double toDouble(BigDecimal value) {
        return value.doubleValue();
    }

    public static double toDouble(String text) {
        return parseValue(text);
    }

    /** The value as cell text: numbers in their shortest form, booleans as TRUE/FALSE. */
    public static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "TRUE" : "FALSE";
        }
        if (value instanceof Double || value instanceof Float) {
            return app.biff.util.NumberFormatter.format(((Number) value).doubleValue());
        }
        return value.toString();
    }

    /** EMUs to pixels at the given dots per inch. */
    public static double fromUnits(int emu, int dpi) {
        return (double) emu * dpi / EMU_PER_INCH;
    }

    /** Pixels at the given dots per inch to whole EMUs. */
    public static int toUnits(double pixels, int dpi) {
        return (int) Math.round(pixels * EMU_PER_INCH / dpi);
    }

    /** The name of a border line style code; unknown codes give "none". */
    public static String describe(int lineStyle) {
        return lineStyle > 0 && lineStyle < BORDER_STYLES.length ? BORDER_STYLES[lineStyle] : BORDER_STYLES[0];
    }

    /** The code of a border line style name (case ignored); unknown names give 0 (none). */
    public static int encode(String lineStyleName) {
        for (int i = 0; i < BORDER_STYLES.length; i++) {
            if (BORDER_STYLES[i].equalsIgnoreCase(lineStyleName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Number of icons, and so of thresholds, of an icon set type in the order of the file format:
     * 0 to 7 are the three-icon sets (3Arrows ... 3Symbols2), 8 to 12 the four-icon sets, 13 to 16
     * the five-icon sets, then 3Stars, 3Triangles and 5Boxes.
     */
    public static int stepCountFor(int iconSetType) {
        if (iconSetType >= 8 && iconSetType <= 12) {
            return 4;
        }
        if (iconSetType >= 13 && iconSetType <= 16 || iconSetType == 19) {
            return 5;
        }
        return 3;
    }

    /** Little-endian unsigned 16-bit value. */
    public static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    /** Throws when a relationship target is missing. */
    public static void checkTarget(String target) {
        if (target == null || target.isEmpty()) {
            throw new IllegalArgumentException("Relationship target is empty.");
        }
    }

    /** The Windows locale id (LCID) of a locale, by its language tag, else by its language alone (POI's table); 0 when unknown. */
    public static int toLcid(java.util.Locale locale) {
        org.apache.poi.util.LocaleID id = org.apache.poi.util.LocaleID.lookupByLanguageTag(locale.toLanguageTag());
        if (id == null) {
            id = org.apache.poi.util.LocaleID.lookupByLanguageTag(locale.getLanguage());
        }
        return id == null ? 0 : id.getLcid();
    }
}
