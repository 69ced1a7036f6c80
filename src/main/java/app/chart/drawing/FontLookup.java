package app.chart.drawing;

import app.chart.typography.GlyphTable;

/**
 * Finds installed fonts by family and style (bit 0 bold, bit 1 italic) and tells whether a font
 * can show a text.
 */
public interface FontLookup {
    FontHandle getFont(int familyId, int sizeAndStyle) throws Exception;

    FontHandle getFont(int familyId, String style) throws Exception;

    FontHandle getFont(String family, int style, boolean preferRegular) throws Exception;

    FontInfo getFontInfo(String family, float size, int style) throws Exception;

    GlyphTable getGlyphTable(String family, int size, float style, boolean flag) throws Exception;

    String resolveName(String family);

    String getFontPath(String family, int style);

    boolean canDisplay(String family, int size, String style) throws Exception;

    boolean canDisplay(String family, int size, String style, boolean flag) throws Exception;

    FontHandle findFont(String nameList, int sizeAndStyle, boolean flag) throws Exception;
}
