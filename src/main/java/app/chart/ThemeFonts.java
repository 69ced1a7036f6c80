package app.chart;

/** A theme's font scheme: the major (headings) and minor (body) fonts. */
public class ThemeFonts {
    public FontScheme majorFont;
    public FontScheme minorFont;

    public ThemeFonts(FontScheme majorFont, FontScheme minorFont) {
        this.majorFont = majorFont;
        this.minorFont = minorFont;
    }
}
