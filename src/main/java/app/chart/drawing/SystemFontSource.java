package app.chart.drawing;

/** Font faces the platform provides by name, with no file behind them. */
public class SystemFontSource extends FontSource {
    public FontHandle[] fonts;

    public SystemFontSource(String[] families) {
        fonts = new FontHandle[families.length];
        for (int i = 0; i < families.length; i++)
            fonts[i] = new FontHandle(this, families[i], 0, null);
    }

    @Override
    public FontHandle[] getFonts() {
        return fonts;
    }
}
