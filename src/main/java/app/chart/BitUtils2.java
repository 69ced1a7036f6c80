package app.chart;

/**
 * Codes packed into bit fields: the segment types of a drawing path (the top three bits of each
 * 16-bit segment word: 0 line, 1 curve, 2 move, 3 close, 4 end, 5 escape; client escapes and
 * unknown codes read as 7, which is skipped), and the precedence of cell border line styles.
 */
public final class BitUtils2 {
    /** Weight of each border line style (by style code 0 to 13), heavier wins. */
    private static final int[] BORDER_WEIGHT = {0, 6, 11, 5, 2, 12, 13, 1, 10, 4, 9, 3, 7, 8};

    private BitUtils2() {
    }

    public static int toSegmentType(int bits) {
        return bits >= 0 && bits <= 5 ? bits : 7;
    }

    public static int fromSegmentType(int type) {
        return type & 7;
    }

    /** The kind of a table column's formatted text item, as stored. */
    public static int toKind(int code) {
        return code;
    }

    private static int weight(int lineStyle) {
        return lineStyle >= 0 && lineStyle < BORDER_WEIGHT.length ? BORDER_WEIGHT[lineStyle] : 0;
    }

    /**
     * The 3-bit code a revision record gives a cell value's type: 1 integer (6), 2 number (1),
     * 3 string (4), 4 boolean or error (2, 3), 5 formula (5), 0 none.
     */
    public static int typeCode(int valueType) {
        switch (valueType) {
            case 6:
                return 1;
            case 1:
                return 2;
            case 4:
                return 3;
            case 2:
            case 3:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /** True when a neighbour's border line style is heavier than the cell's own and so wins. */
    public static boolean overrides(int ownStyle, int neighbourStyle) {
        return weight(neighbourStyle) > weight(ownStyle);
    }
}
