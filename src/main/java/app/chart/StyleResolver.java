package app.chart;

/**
 * Resolves the parts of a shape's format that are still held as their stored text (a style's name
 * and styleName, an effect format's label) on first use. Stand-in: the engine has no reader for that
 * stored drawing text, so resolving drops it and the parts keep the values they have.
 */
public class StyleResolver {

    public static void resolveCellStyle(CellStyle3 style) {
        style.name = null;
        style.styleName = null;
    }

    public static void resolve(CellStyle3 style) {
        resolveCellStyle(style);
    }

    public static void resolveFormat(String label, ChartFormat3 format) {
        if (label != null && label.equals(format.label)) {
            format.label = null;
        }
    }
}
