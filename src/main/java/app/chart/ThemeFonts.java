package app.chart;

import java.util.Locale;

/** A theme's font scheme: the major (headings) and minor (body) fonts. */
public class ThemeFonts {
    public FontScheme majorFont;
    public FontScheme minorFont;

    public ThemeFonts(FontScheme majorFont, FontScheme minorFont) {
        this.majorFont = majorFont;
        this.minorFont = minorFont;
    }

    /** The major or minor typeface for the script of a language (LCID, see StyleIndexMap); null when the scheme has none. */
    public String resolveFont(int lcid, boolean isMajor) {
        FontScheme scheme = isMajor ? majorFont : minorFont;
        if (scheme == null) {
            return null;
        }
        switch (StyleIndexMap.toKey(lcid)) {
            case 1:
                return scheme.eastAsian;
            case 2:
                return scheme.complexScript;
            default:
                return scheme.latin;
        }
    }

    /** The major or minor typeface for a locale: the East Asian one for Chinese, Japanese and Korean when set, else the Latin one. */
    public String defaultFont(Locale locale, boolean isMajor) {
        FontScheme scheme = isMajor ? majorFont : minorFont;
        if (scheme == null) {
            return null;
        }
        String language = locale == null ? "" : locale.getLanguage();
        if (("zh".equals(language) || "ja".equals(language) || "ko".equals(language))
                && scheme.eastAsian != null && scheme.eastAsian.length() > 0) {
            return scheme.eastAsian;
        }
        return scheme.latin;
    }
}
