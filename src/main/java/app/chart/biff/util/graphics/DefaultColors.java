package app.chart.biff.util.graphics;

import app.chart.Color;

/** The colour used where none is set: the empty colour. */
public class DefaultColors {
    public static Color getDefault() {
        return Color.empty();
    }
}
