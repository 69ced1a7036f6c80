package app.chart;

/** Colour variants of a base colour. */
public class Palette {
    /** Variant 0 is the colour itself; each further variant is one shading step darker. */
    public static Color resolve(int variant, Color color) {
        Color result = color;
        for (int i = 0; i < variant; i++)
            result = ColorUtils.shade(result, ColorUtils.SHADE_STEP);
        return result;
    }
}
