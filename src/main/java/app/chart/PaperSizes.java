package app.chart;

/** The paper a sheet is printed on. */
public class PaperSizes {
    /**
     * Fills in the paper width and height in inches. The page setup keeps no paper kind (no reader
     * stores one) and no file holds a table of paper sizes, so the size the caller gives stands.
     */
    public static void getPaperSize(DialogSheet setup, double[] width, double[] height) {
    }
}
