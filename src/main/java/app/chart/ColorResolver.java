package app.chart;

/** Resolves a placeholder colour source against the colour it stands for. */
public class ColorResolver {

    /** The base colour with the source's colour effects (tint, shade, alpha...) applied. */
    public static Color resolve(Theme theme, Color base, CellColor source) {
        if (source == null || source.getTransforms() == null || source.getTransforms().getCount() == 0) {
            return base;
        }
        return source.getTransforms().applyEffects(base, source.hasThemeFlag());
    }
}
