package app.chart.drawing;

import app.chart.Color;

/** The image type kept in its own encoding (DCT, JPEG bytes), and the base colour of patterns. */
public final class ImageFilter {
    public static final int DCT = 1;

    private ImageFilter() {
    }

    public static int getType() {
        return DCT;
    }

    public static Color getDefaultColor() {
        return Color.of(255, 0, 0, 0);
    }
}
