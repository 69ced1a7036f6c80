package app.chart;

/** Code conversions between the engine's enumerated values and the codes stored in binary records. */
public class BitUtils {
    private static final String[] BUILTIN_STYLES = {"Normal", "RowLevel_", "ColLevel_", "Comma", "Currency",
        "Percent", "Comma [0]", "Currency [0]", "Hyperlink", "Followed Hyperlink"};

    private static int clamp(int value, int max) {
        return value < 0 || value > max ? 0 : value;
    }

    public static int toBits(int value) {
        return value;
    }

    public static int encode(int value) {
        return value;
    }

    public static int encodeType(int type) {
        return type;
    }

    public static int encodeSize(int size) {
        return size;
    }

    public static int mapType(int type) {
        return type;
    }

    public static byte toByte(int value) {
        return (byte) (value & 0xFF);
    }

    public static int toCode(int style) {
        return style & 0xFF;
    }

    public static byte toTypeCode(int type) {
        return (byte) (type & 0xFF);
    }

    public static boolean isNumeric(Object value) {
        return value instanceof Number;
    }

    /** Index of a built-in style name (Normal, Comma, ...), or -1. Outline styles end in their level. */
    public static int findIndex(String name) {
        for (int i = 0; i < BUILTIN_STYLES.length; i++) {
            String s = BUILTIN_STYLES[i];
            if (s.endsWith("_") ? name.startsWith(s) && name.length() == s.length() + 1 : s.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Built-in style name for its index; outline styles (1, 2) take the level + 1 as suffix. */
    public static String decodeName(int index, int level) {
        if (index < 0 || index >= BUILTIN_STYLES.length) {
            return null;
        }
        String s = BUILTIN_STYLES[index];
        return s.endsWith("_") ? s + (level + 1) : s;
    }

    public static int decodeLevel(int value) {
        return value & 0xFF;
    }

    public static int decodeType(int value) {
        return value;
    }

    public static int decodeZOrder(int flags) {
        return flags & 0x3;
    }

    public static int decodeDrawingType(int value) {
        return value;
    }

    /** An underline code as font records hold it (toUnderlineCode): 1 single, 2 double, 0x21 and 0x22 the accounting ones (3, 4). */
    public static int decodeCellType(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 0x21: return 3;
            case 0x22: return 4;
            default: return 0;
        }
    }

    public static int decodeDataType(int value) {
        return value & 0xFF;
    }

    /** Border line styles 0 (none) to 13 (slanted dash-dot). */
    public static int decodeBorderStyle(int value) {
        return clamp(value, 13);
    }

    public static int toBorderStyleCode(int style) {
        return clamp(style, 13);
    }

    /** Fill patterns 0 (none) to 18. */
    public static int decodeFillPattern(int value) {
        return clamp(value, 18);
    }

    public static int toPatternCode(int pattern) {
        return clamp(pattern, 18);
    }

    /** Horizontal alignment 0 (general) to 7 (distributed). */
    public static int decodeHorizontalAlign(int value) {
        return clamp(value, 7);
    }

    public static int toHorizontalAlignmentCode(int align) {
        return clamp(align, 7);
    }

    public static int horizontalBits(int align) {
        return clamp(align, 7) & 0x7;
    }

    /** Vertical alignment 0 (top) to 4 (distributed). */
    public static int decodeVerticalAlign(int value) {
        return clamp(value, 4);
    }

    public static int toVerticalAlignmentCode(int align) {
        return clamp(align, 4);
    }

    public static int verticalBits(int align) {
        return clamp(align, 4) & 0x7;
    }

    /** Underline: none, single, double, single accounting, double accounting. */
    public static int toUnderlineCode(int underline) {
        switch (underline) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 0x21;
            case 4: return 0x22;
            default: return 0;
        }
    }

    /** Font scheme code: 0 none, 1 major, 2 minor. */
    public static int toSchemeCode(String scheme) {
        return "major".equalsIgnoreCase(scheme) ? 1 : "minor".equalsIgnoreCase(scheme) ? 2 : 0;
    }

    public static int toFilterOperator(int code) {
        return code;
    }

    public static int toCalendarType(int code) {
        return code;
    }

    public static int toDateTimeGrouping(int code) {
        return code;
    }

    public static int toDynamicFilterType(int code) {
        return code;
    }

    public static int toIconSetType(int code) {
        return code;
    }

    public static int toValueObjectType(int code) {
        return code;
    }

    public static int toAxisPosition(int code) {
        return clamp(code, 2);
    }

    public static int toDirection(int code) {
        return clamp(code, 2);
    }

    public static int toConditionOperator(int code) {
        return code;
    }

    /** Time periods by the template code of a rule record (15 to 24), as RecordEncoder writes them. */
    private static final int[] TIME_PERIODS = {0, 2, 1, 3, 5, 6, 7, 9, 8, 4};

    /**
     * Sets a conditional format rule's kind and its kind's options from a rule record (463): the inverse of
     * RecordEncoder. type is byte 0, subType the template code at 4, operator the int at 16; the top/bottom
     * flags are byte 28 (0x8 bottom, 0x10 percent).
     */
    public static void applyConditionType(byte[] buffer, int type, int subType, int operator, FormatCondition condition) {
        switch (type) {
            case 1: condition.type = 0; return;
            case 3: condition.type = 2; return;
            case 4: condition.type = 3; return;
            case 6: condition.type = 4; return;
            case 5:
                condition.type = 5;
                condition.top10 = new TopRule();
                condition.top10.rank = operator;
                condition.top10.bottom = (buffer[28] & 0x8) != 0;
                condition.top10.percent = (buffer[28] & 0x10) != 0;
                return;
            default:
                break;
        }
        if (subType >= 15 && subType <= 24) {
            condition.type = 16;
            condition.timePeriod = TIME_PERIODS[subType - 15];
            return;
        }
        switch (subType) {
            case 7: condition.type = 6; break;
            case 27: condition.type = 7; break;
            case 8: condition.type = 8 + (operator & 0x3); break;
            case 9: condition.type = 12; break;
            case 10: condition.type = 13; break;
            case 11: condition.type = 14; break;
            case 12: condition.type = 15; break;
            case 25:
            case 26:
            case 29:
            case 30:
                condition.type = 17;
                condition.aboveAverage = new OutlineState();
                condition.aboveAverage.visible = subType == 25 || subType == 29;
                condition.aboveAverage.manual = subType == 29 || subType == 30;
                condition.aboveAverage.level = operator;
                break;
            default: condition.type = 1; break;
        }
    }
}
