package app.chart;

/** Maps a run's language (a Windows LCID) to the script whose font it takes: 0 Latin, 1 East Asian, 2 complex script. */
public class StyleIndexMap {
    /** Primary languages (LCID & 0x3FF) written in East Asian scripts: Chinese, Japanese, Korean. */
    private static final int[] EAST_ASIAN = {0x04, 0x11, 0x12};
    /** Primary languages written in complex scripts: Arabic, Hebrew, Urdu, Farsi, Thai, Khmer, Lao, Syriac, Divehi and the Indic languages. */
    private static final int[] COMPLEX = {0x01, 0x0D, 0x1E, 0x20, 0x29, 0x39, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4A, 0x4B,
            0x4C, 0x4D, 0x4E, 0x4F, 0x53, 0x54, 0x57, 0x5A, 0x5B, 0x61, 0x63, 0x65, 0x8C};

    public static int toKey(int lcid) {
        int language = lcid & 0x3FF;
        for (int l : EAST_ASIAN) {
            if (l == language) {
                return 1;
            }
        }
        for (int l : COMPLEX) {
            if (l == language) {
                return 2;
            }
        }
        return 0;
    }
}
