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

    /** A new font in the theme's body (minor) typeface, 10 points: the default for chart text. */
    public Cell2 getDefaultGeometry() {
        Cell2 font = new Cell2(null, null, true);
        if (fonts != null && fonts.minorFont != null && fonts.minorFont.latin != null) {
            font.fontName = fonts.minorFont.latin;
        }
        font.size = 10;
        return font;
    }

    /** The scheme colour at index (0-11); outside that range, empty. */
    public Color getColor(int index) {
        return index >= 0 && index < colors.length ? colors[index] : Color.empty();
    }

    /**
     * The scheme colour by name: dk1, lt1, dk2, lt2, accent1 to accent6, hlink, folHlink; tx1, bg1,
     * tx2 and bg2 stand for dk1, lt1, dk2 and lt2. An unknown name gives empty.
     */
    public Color getColor(String name) {
        String[] names = {"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink"};
        String[] aliases = {"tx1", "bg1", "tx2", "bg2"};
        for (int i = 0; i < aliases.length; i++) {
            if (aliases[i].equals(name)) {
                return getColor(i);
            }
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return getColor(i);
            }
        }
        return Color.empty();
    }

    /** The colour scheme of the theme: its named colours. */
    public Theme getColorScheme() {
        return this;
    }

    /** A tint keeps the given share of the colour and mixes the rest with white: 0.25 is a quarter colour. */
    public Color tint(Color color, double amount) {
        return mix(color, 255, amount);
    }

    /** A shade keeps the given share of the colour and mixes the rest with black. */
    public Color shade(Color color, double amount) {
        return mix(color, 0, amount);
    }

    private static Color mix(Color color, int toward, double amount) {
        return Color.fromArgb(color.getAlpha() & 255,
                (int) Math.round((color.getRed() & 255) * amount + toward * (1 - amount)),
                (int) Math.round((color.getGreen() & 255) * amount + toward * (1 - amount)),
                (int) Math.round((color.getBlue() & 255) * amount + toward * (1 - amount)));
    }

    /**
     * Colours for count points of a chart: the six accents in turn, each later round darker by a
     * fifth. The chart type does not change the order.
     */
    public Color[] getColors(int chartType, int count) {
        Color[] result = new Color[count];
        for (int i = 0; i < count; i++) {
            Color accent = getColor(4 + i % 6);
            int round = i / 6;
            result[i] = round == 0 ? accent : shade(accent, Math.max(0.2, 1 - 0.2 * round));
        }
        return result;
    }
}
