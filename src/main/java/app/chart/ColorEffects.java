package app.chart;

/** Colour effects applied to drawn items. */
public class ColorEffects {
    /** The highlight given to a selected item. */
    public static final int SELECTION = 1;

    /** SELECTION lightens the colour by a shading step; other effects leave it as it is. */
    public static Color apply(Color color, int effect) {
        if (effect == SELECTION)
            return ColorUtils.shade(color, -ColorUtils.SHADE_STEP);
        return color;
    }
}
