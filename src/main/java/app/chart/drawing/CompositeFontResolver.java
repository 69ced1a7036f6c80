package app.chart.drawing;

import app.chart.typography.GlyphTable;
import java.util.ArrayList;

/**
 * Resolves fonts over the faces of several sources, in source order. Families are matched
 * without regard to case; familyId is the position of a family in the order first met.
 */
public class CompositeFontResolver implements FontResolver {
    public FontSource[] sources;
    public ArrayList faces;
    public ArrayList families;

    public CompositeFontResolver(FontSource[] sources) {
        this.sources = sources;
    }

    public final ArrayList getFaces() {
        if (faces == null) {
            ArrayList list = new ArrayList();
            ArrayList names = new ArrayList();
            for (FontSource source : sources) {
                for (FontHandle face : source.getFonts()) {
                    list.add(face);
                    if (indexOf(names, face.getFamily()) < 0)
                        names.add(face.getFamily());
                }
            }
            families = names;
            faces = list;
        }
        return faces;
    }

    private static int indexOf(ArrayList names, String family) {
        for (int i = 0; i < names.size(); i++)
            if (((String) names.get(i)).equalsIgnoreCase(family))
                return i;
        return -1;
    }

    @Override
    public FontHandle getFont(int familyId, int sizeAndStyle) {
        getFaces();
        if (familyId < 0 || familyId >= families.size())
            return null;
        return getFont((String) families.get(familyId), sizeAndStyle, false);
    }

    /** style is a style name: "Bold", "Italic" or "Bold Italic"; anything else is regular. */
    @Override
    public FontHandle getFont(int familyId, String style) {
        String s = style == null ? "" : style.toLowerCase();
        return getFont(familyId, (s.contains("bold") ? 1 : 0) | (s.contains("italic") ? 2 : 0));
    }

    /**
     * The face of the family with exactly the style, else (unless preferRegular asks for the
     * regular face first) the nearest: the regular face, then any face of the family.
     */
    @Override
    public FontHandle getFont(String family, int style, boolean preferRegular) {
        if (family == null)
            return null;
        FontHandle regular = null, any = null;
        for (Object o : getFaces()) {
            FontHandle face = (FontHandle) o;
            if (!face.getFamily().equalsIgnoreCase(family))
                continue;
            int flags = face.getStyleFlags() & 3;
            if (flags == (style & 3) && !preferRegular)
                return face;
            if (flags == 0 && regular == null)
                regular = face;
            if (any == null)
                any = face;
        }
        return regular != null ? regular : any;
    }

    @Override
    public FontInfo getFontInfo(String family, float size, int style) {
        return new FontInfo(resolveName(family), size, style);
    }

    @Override
    public GlyphTable getGlyphTable(String family, int size, float style, boolean flag) {
        FontHandle face = getFont(family, size, flag);
        return face == null ? null : face.getCharMap();
    }

    /** The installed family's own spelling of the name, or the name itself when none is installed. */
    @Override
    public String resolveName(String family) {
        getFaces();
        int i = family == null ? -1 : indexOf(families, family);
        return i < 0 ? family : (String) families.get(i);
    }

    @Override
    public String getFontPath(String family, int style) {
        FontHandle face = getFont(family, style, false);
        return face != null && face.getSource() instanceof FileFontSource ? ((FileFontSource) face.getSource()).getPath() : null;
    }

    @Override
    public boolean canDisplay(String family, int size, String style) {
        return canDisplay(family, size, style, false);
    }

    @Override
    public boolean canDisplay(String family, int size, String text, boolean flag) {
        FontHandle face = getFont(family, size, false);
        if (face == null)
            return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp != 10 && cp != 13 && !face.getCharMap().containsCodePoint(cp))
                return false;
        }
        return true;
    }

    /** The first installed family of a comma-separated list. */
    @Override
    public FontHandle findFont(String nameList, int sizeAndStyle, boolean flag) {
        if (nameList == null)
            return null;
        for (String name : nameList.split(",")) {
            FontHandle face = getFont(name.trim(), sizeAndStyle, flag);
            if (face != null)
                return face;
        }
        return null;
    }

    @Override
    public String findFont(String nameList, int style, boolean preferRegular, String text) {
        if (nameList != null) {
            for (String name : nameList.split(",")) {
                if (canDisplay(name.trim(), style, text, false))
                    return resolveName(name.trim());
            }
        }
        getFaces();
        for (Object family : families) {
            if (canDisplay((String) family, style, text, false))
                return (String) family;
        }
        return null;
    }
}
