/*
 * Moves a color's red, green and blue channels toward black for a negative ratio or toward white
 * for a positive one, keeping alpha as it is.
 */
package app.chart;

public final class ColorTint {
    public static float brightenRatio = 0.3F;
    public static float darkenRatio = 0.5F;

    public static Color tint(Color color, float ratio) {
        if (ratio == 0.0F) {
            return color;
        } else {
            float r = color.getRed() & 255;
            float g = color.getGreen() & 255;
            float b = color.getBlue() & 255;
            float redGap = 255.0F - r;
            float greenGap = 255.0F - g;
            float blueGap = 255.0F - b;
            if (ratio < 0.0F) {
                // A ratio of -0.5 halves each channel, and -1 gives black.
                r *= ratio + 1.0F;
                g *= ratio + 1.0F;
                b *= ratio + 1.0F;
            } else {
                // Each channel moves that fraction of its gap to 255: r = 100 at ratio 0.3 gives
                // 100 + 155 * 0.3 = 146.5, which the int cast truncates to 146.
                r += redGap * ratio;
                g += greenGap * ratio;
                b += blueGap * ratio;
            }

            return Color.fromArgb(color.getAlpha() & 255, (int)r, (int)g, (int)b);
        }
    }
}
