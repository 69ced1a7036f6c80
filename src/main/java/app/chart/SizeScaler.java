package app.chart;

/** Scales a font size by a zoom factor. */
public class SizeScaler {
    public static float scale(int size, float factor) {
        return size * factor;
    }
}
