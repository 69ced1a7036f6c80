package app.biff.util;

import app.chart.CellColor;
import app.chart.CellFormat3;
import app.chart.FeatureFlags;

/**
 * A pattern fill of a cell format: the pattern's name (tag: "none", "solid", "gray125", ...), its
 * foreground colour (textValue) and background colour (boolValue).
 * (app.chart.TextItem is a text item.)
 */
public class TextItem {
    public String tag;
    public CellColor textValue;
    public CellColor boolValue;

    /** The pattern fill of format: its pattern and its two fill colours. */
    public static TextItem readText(CellFormat3 format) {
        TextItem item = new TextItem();
        item.tag = FeatureFlags.patternName(format.getPattern());
        item.textValue = format.foreground;
        item.boolValue = format.background;
        return item;
    }

    /** Both null are equal; otherwise pattern and both colours must agree. */
    public static boolean sameText(TextItem a, TextItem b) {
        if (a == null || b == null) {
            return a == b;
        }
        return (a.tag == null ? b.tag == null : a.tag.equals(b.tag)) && sameColor(a.textValue, b.textValue)
                && sameColor(a.boolValue, b.boolValue);
    }

    public static boolean sameColor(CellColor a, CellColor b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equalsStyle(b);
    }
}
