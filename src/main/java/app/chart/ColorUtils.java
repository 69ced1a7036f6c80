package app.chart;

/** Colour shading. */
public class ColorUtils {
    /** The default shading step: one fifth of the way to black or white. */
    public static final float SHADE_STEP = 0.2f;

    /** A positive step darkens the colour toward black, a negative one lightens it toward white; alpha is kept. */
    public static Color shade(Color color, float step) {
        int r = color.getR(), g = color.getG(), b = color.getB();
        if (step >= 0) {
            float k = 1 - Math.min(step, 1f);
            r = Math.round(r * k);
            g = Math.round(g * k);
            b = Math.round(b * k);
        } else {
            float k = Math.min(-step, 1f);
            r = Math.round(r + (255 - r) * k);
            g = Math.round(g + (255 - g) * k);
            b = Math.round(b + (255 - b) * k);
        }
        return Color.fromArgb(color.getA(), r, g, b);
    }
}
