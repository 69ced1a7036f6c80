/*
 * Acts as the shared FontLookup and forwards most lookups to one CompositeFontResolver, which
 * getSource builds lazily. The constructor reads a font directory setting; when that yields a
 * list, those files replace the system fonts. Otherwise createSource scans the system font files
 * on first use. getFont by name and getFontPath turn failures into null, and canDisplay relies on
 * that to check a font's style bit and character coverage.
 */
package app.chart.drawing;

import java.util.ArrayList;

import app.util.collections.ListUtils;
import app.chart.support.ConfigUtils;
import app.chart.typography.GlyphTable;

public class FontSourceManager implements FontLookup {
    public static FontSourceManager INSTANCE = new FontSourceManager();

    /**
     * Built once, on the first lookup. It is volatile so that the unlocked read in getSource sees
     * a fully built resolver.
     */
    public volatile FontResolver cachedSource;

    public FontSource[] systemFonts;
    public FontSource[] configuredFonts;

    public Object lock;
    /**
     * True unless configured fonts were loaded; when false, createSource skips system fonts
     * entirely.
     */
    public boolean useSystemFonts;

    public FontSourceManager() {
        lock = new Object();
        useSystemFonts = true;

        try {
            FontSource[] configured = loadConfiguredFonts();
            if (configured != null) {
                synchronized (lock) {
                    configuredFonts = configured;
                    cachedSource = null;
                    useSystemFonts = false;
                }
            }
        } catch (Exception ex) {
            // Keep defaults when configured fonts cannot be loaded.
        }
    }

    public static FontSourceManager getInstance() {
        return INSTANCE;
    }

    public static FontSource[] loadConfiguredFonts() {
        String directory = ConfigUtils.getSetting("Aspose.Cells.FontDirExc");
        // A missing or blank setting returns null and keeps system fonts. A directory with no
        // files returns an empty array, which still turns system fonts off and leaves the resolver
        // with no sources.
        if (directory != null && directory.trim().length() != 0) {
            ArrayList files = new ArrayList();
            ConfigUtils.scanDirectory(directory, Boolean.valueOf(false), files);

            FontSource[] sources = new FontSource[files.size()];
            int index = 0;

            for (Object item : files) {
                sources[index] = new FileFontSource((String) item);
                ++index;
            }

            return sources;
        }
        else
            return null;
    }

    @Override
    public FontHandle getFont(int familyId, int sizeAndStyle) throws Exception {
        return getSource().getFont(familyId, sizeAndStyle);
    }

    @Override
    public FontHandle getFont(int familyId, String style) throws Exception {
        return getSource().getFont(familyId, style);
    }

    @Override
    public FontHandle getFont(String family, int style, boolean preferRegular) throws Exception {
        FontHandle font = null;
        try {
            // Looks up the name returned by resolveName rather than the name given.
            font = getSource().getFont(getSource().resolveName(family), style, preferRegular);
        } catch (Exception ex) {
            // Keep null when the font cannot be resolved.
        }

        return font;
    }

    @Override
    public FontInfo getFontInfo(String family, float size, int style) throws Exception {
        return getSource().getFontInfo(family, size, style);
    }

    @Override
    public GlyphTable getGlyphTable(String family, int size, float style, boolean flag) throws Exception {
        return getSource().getGlyphTable(family, size, style, flag);
    }

    @Override
    public String resolveName(String family) {
        return getSource().resolveName(family);
    }

    @Override
    public String getFontPath(String family, int style) {
        FontHandle font = null;

        try {
            font = getFont(family, style, false);
        } catch (Exception ex) {
            // Keep null when the font handle cannot be loaded.
        }

        // Returns a path only for fonts not backed by SystemFontSource; a null font or a system
        // font gives null.
        return font != null && !(font.getSource() instanceof SystemFontSource) ? ((FileFontSource) font.getSource()).getPath() : null;
    }

    public final void loadSystemFonts() {
        ArrayList paths = ConfigUtils.listSystemFontFiles();

        systemFonts = new FontSource[paths.size()];
        int index = 0;

        for (Object path : paths) {
            systemFonts[index] = new FileFontSource((String) path);
            ++index;
        }
    }

    @Override
    public boolean canDisplay(String family, int size, String style) throws Exception {
        return canDisplay(family, size, style, false);
    }

    @Override
    public boolean canDisplay(String family, int size, String style, boolean flag) throws Exception {
        CharInfo[] characters;

        // Uses the name-based getFont, so a lookup failure becomes a false result rather than an
        // exception.
        FontHandle font = getFont(family, size, false);

        if (font == null) {
            return false;
        }

        // With flag set, a second argument whose lowest bit is set requires a font whose style
        // flags also have the lowest bit set; without flag, this check is skipped.
        if (flag && (size & 1) != 0) {
            if ((font.getStyleFlags() & 1) == 0) {
                return false;
            }
        }

        // The third argument is the text being tested. Every code point except 10 and 13 must be
        // in the font's character map, and empty text gives true.
        characters = CharacterSplitter.getInstance().splitCharacters(style);

        for (int i = 0; i < characters.length; ++i) {
            int codePoint = characters[i].codePoint;

            if (codePoint == 10 || codePoint == 13) {
                continue;
            }

            if (!font.getCharMap().containsCodePoint(codePoint)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public FontHandle findFont(String nameList, int sizeAndStyle, boolean flag) throws Exception {
        return getSource().findFont(nameList, sizeAndStyle, flag);
    }

    /**
     * Double-checked locking: the second read under the lock stops two threads from each building
     * a resolver.
     */
    public final FontResolver getSource() {
        FontResolver source = cachedSource;
        if (source == null) {
            synchronized (lock) {
                source = cachedSource;
                if (source == null) {
                    source = createSource();
                    cachedSource = source;
                }
            }
        }

        return source;
    }

    /**
     * System fonts come first, then configured fonts, and CompositeFontResolver receives them in
     * that order.
     */
    public final FontResolver createSource() {
        ArrayList allFonts = new ArrayList();

        if (useSystemFonts) {
            // System font files are scanned only once; later calls reuse the array.
            if (systemFonts == null) {
                loadSystemFonts();
            }

            if (systemFonts != null) {
                for (FontSource item : systemFonts) {
                    ListUtils.addAndIndex(allFonts, item);
                }
            }
        }

        if (configuredFonts != null) {
            for (FontSource item : configuredFonts) {
                ListUtils.addAndIndex(allFonts, item);
            }
        }

        FontSource[] sources = new FontSource[allFonts.size()];

        for (int i = 0; i < allFonts.size(); ++i) {
            sources[i] = (FontSource) allFonts.get(i);
        }

        return new CompositeFontResolver(sources);
    }
}
