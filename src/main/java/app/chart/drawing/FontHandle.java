package app.chart.drawing;

import app.chart.typography.GlyphTable;

/** One font face: its source, family name, style flags (bit 0 bold, bit 1 italic) and character map. */
public class FontHandle {
    public FontSource source;
    public String family;
    public int styleFlags;
    public GlyphTable charMap;

    public FontHandle(FontSource source, String family, int styleFlags, GlyphTable charMap) {
        this.source = source;
        this.family = family;
        this.styleFlags = styleFlags;
        this.charMap = charMap == null ? new GlyphTable() : charMap;
    }

    public FontSource getSource() {
        return source;
    }

    public String getFamily() {
        return family;
    }

    public int getStyleFlags() {
        return styleFlags;
    }

    public GlyphTable getCharMap() {
        return charMap;
    }
}
