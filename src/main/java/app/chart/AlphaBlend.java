package app.chart;

/** Gives a colour an alpha value. */
public class AlphaBlend {

    /** The colour with the alpha (0 transparent to 255 opaque), clamped to that range. */
    public static Color apply(int alpha, Color color) {
        return Color.fromArgb(Math.max(0, Math.min(255, alpha)), color);
    }
}
