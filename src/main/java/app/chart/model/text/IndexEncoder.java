package app.chart.model.text;

/**
 * Text for a sheet index where no sheet name is at hand (a formula described without its workbook).
 */
public final class IndexEncoder {

    private IndexEncoder() {
    }

    /** The index in decimal digits. */
    public static String encode(int index) {
        return Integer.toString(index);
    }
}
