/*
 * Reads one value from a CellFormat3, either a ChartSeries when the format has a boolean or a
 * TextItem otherwise. The other field stays null, and read never sets tag.
 */
package app.chart;

import app.biff.util.ChartSeries;
import app.biff.util.TextItem;

public class OptionalValue {
    public int tag;
    public TextItem textValue;
    public ChartSeries boolValue;

    public static OptionalValue read(CellFormat3 s) {
        OptionalValue value = new OptionalValue();
        if (s.hasBoolean()) {
            value.boolValue = ChartSeries.read(s);
        } else {
            value.textValue = TextItem.readText(s);
        }

        return value;
    }

    /**
     * Two nulls match and a single null differs. Otherwise the text is compared first, then the
     * series, each by its own class's comparison.
     */
    public static boolean sameValue(OptionalValue v1, OptionalValue v2) {
        if (v1 == null && v2 == null) {
            return true;
        } else if (v1 != null && v2 != null) {
            if (!TextItem.sameText(v1.textValue, v2.textValue)) {
                return false;
            } else {
                return ChartSeries.sameSeries(v1.boolValue, v2.boolValue);
            }
        } else {
            return false;
        }
    }
}
