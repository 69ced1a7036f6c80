package app.chart;

/** A workbook theme: its twelve scheme colours (dark 1, light 1, dark 2, light 2, six accents, two links). */
public class Theme {
    public Color[] colors = {
        Color.fromRgb(0x000000), Color.fromRgb(0xFFFFFF), Color.fromRgb(0x1F497D), Color.fromRgb(0xEEECE1),
        Color.fromRgb(0x4F81BD), Color.fromRgb(0xC0504D), Color.fromRgb(0x9BBB59), Color.fromRgb(0x8064A2),
        Color.fromRgb(0x4BACC6), Color.fromRgb(0xF79646), Color.fromRgb(0x0000FF), Color.fromRgb(0x800080)
    };

    /** The theme fonts; null when the theme has none. */
    public ThemeFonts fonts;
    /** As a shape's font reference: which theme font it takes ("major" or "minor"), and its colour. */
    public String fontScheme;
    public CellColor color;

    public Theme() {
    }

    /** With defaults, the theme gets the default font scheme (Cambria headings, Calibri body). */
    public Theme(boolean defaults) {
        if (defaults) {
            fonts = new ThemeFonts(new FontScheme("Cambria"), new FontScheme("Calibri"));
        }
    }

    /** The scheme colour at index (0-11); outside that range, empty. */
    public Color getColor(int index) {
        return index >= 0 && index < colors.length ? colors[index] : Color.empty();
    }
}
