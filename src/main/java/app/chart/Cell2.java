package app.chart;

/**
 * A font of the workbook model (name, size, style bits, colour index, scheme) that some records
 * also use as a general item holder (kind, position, level, order, visibility). The style bits
 * live in flags. Each change is reported to onPropertyChanged with the property's code (12 size,
 * 13 name, 14 family, 15 charset, 16 colour, 17 bold, 18 italic, 19 underline, 20 strikeout,
 * 23 script), which marks the property as specified.
 */
public class Cell2 {

    public static final int BOLD = 0x1;
    public static final int ITALIC = 0x2;
    public static final int STRIKEOUT = 0x4;
    public static final int SUPERSCRIPT = 0x8;
    public static final int SUBSCRIPT = 0x10;
    public static final int OUTLINE = 0x100000;
    public static final int SHADOW = 0x200000;

    public Workbook4 workbook;

    /** The style, shape or cell this font belongs to. */
    public Object parent;

    public int flags;

    /** Bit n set: property n was set on this font. */
    public long specifiedMask;

    /** Made as a styled (rich text) font. */
    public boolean styled;

    public String fontName = "Calibri";

    public int nameFlags;

    public int charSet = 1;

    public int fontFamily;

    public byte pitchAndFamily;

    public boolean linked;

    public double size = 11;

    public int weight = 400;

    public int underline;

    public int colorIndex = 32767;

    public int rgb;

    public String scheme;

    public boolean family;

    public int index;

    public int id;

    public int reference;

    public short row;

    public short column;

    public short formatIndex;

    public String formula;

    public boolean formulaArray;

    public int formulaLength;

    public int type;

    public int kind;

    public int position;

    public byte level;

    public byte order;

    public byte orientation;

    public byte alignment;

    public byte styleIndex;

    public byte indent;

    public String unit;

    public int leftEdge;

    public int topEdge;

    public int rightEdge;

    public int bottomEdge;

    public boolean hidden;

    public boolean marked;

    public boolean primary;

    public boolean secondary;

    public boolean visible = true;

    public boolean deleted;

    public boolean locked;

    public boolean numeric;

    public boolean text;

    /** The metrics of the font's family, set while text in it is measured; null before. */
    public app.chart.drawing.FontInfo metrics;

    public void setMetrics(app.chart.drawing.FontInfo metrics) {
        this.metrics = metrics;
    }

    public Cell2(Workbook4 workbook, Object parent, boolean isStyled) {
        this.workbook = workbook;
        this.parent = parent;
        this.styled = isStyled;
    }

    /** Called with the property's code after each change; marks the property as specified. */
    public void onPropertyChanged(int property) {
        specifiedMask |= 1L << property;
    }

    public boolean isSpecified(int property) {
        return (specifiedMask & (1L << property)) != 0;
    }

    /** Keeps the values and forgets which were specified, so only later changes count as specified. */
    public void normalize() {
        specifiedMask = 0;
    }

    public boolean isSet(int property) {
        return isSpecified(property);
    }

    public boolean hasFlag(int property) {
        return isSpecified(property);
    }

    public boolean isStyled() {
        return styled;
    }

    public boolean isStyledText() {
        return styled;
    }

    /** The font record's flags: bit n set when property n is specified; 0 for an empty font. */
    public int getFlags() {
        return (int) specifiedMask;
    }

    public int getId() {
        return id;
    }

    public int getFontIndex() {
        return index;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    /** Same name, size, weight, style bits, underline, colour and scheme. */
    public boolean sameFont(Cell2 other) {
        return other != null && equal(fontName, other.fontName) && size == other.size
                && weight == other.weight && flags == other.flags && underline == other.underline
                && colorIndex == other.colorIndex && rgb == other.rgb && equal(scheme, other.scheme);
    }

    public boolean matches(Cell2 other) {
        return sameFont(other);
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Takes every property that source has specified. */
    public void applyFont(Cell2 source, CopyOptions options) {
        if (source.isSpecified(13)) {
            setName(source.fontName);
        }
        if (source.isSpecified(12)) {
            setSize(source.size);
        }
        if (source.isSpecified(14)) {
            fontFamily = source.fontFamily;
            onPropertyChanged(14);
        }
        if (source.isSpecified(15)) {
            charSet = source.charSet;
            onPropertyChanged(15);
        }
        if (source.isSpecified(16)) {
            colorIndex = source.colorIndex;
            rgb = source.rgb;
            range = source.range;
            onPropertyChanged(16);
        }
        if (source.isSpecified(17)) {
            setBold(source.isBold());
        }
        if (source.isSpecified(18)) {
            setItalic(source.isItalic());
        }
        if (source.isSpecified(19)) {
            underline = source.underline;
            onPropertyChanged(19);
        }
        if (source.isSpecified(20)) {
            flags = source.isStrikeout() ? flags | STRIKEOUT : flags & ~STRIKEOUT;
            onPropertyChanged(20);
        }
        if (source.isSpecified(23)) {
            flags = (flags & ~(SUPERSCRIPT | SUBSCRIPT)) | (source.flags & (SUPERSCRIPT | SUBSCRIPT));
            onPropertyChanged(23);
        }
    }

    /** Sets the name; specified tells whether it counts as set on this font. */
    public void setFontName(String name, boolean specified, int nameFlags) {
        if (specified) {
            setTextAndFormat(name, true, nameFlags);
        } else {
            appendText(name);
            applyFormat(nameFlags);
        }
    }

    /** Sets the name as specified (property 13); with compact also its theme scheme flags (1 major, 2 minor). */
    public void setTextAndFormat(String text, boolean compact, int format) {
        onPropertyChanged(13);
        updateText(text);
        if (compact) {
            applyFormat(format);
        }
    }

    /** Sets the name without marking it specified. */
    public void appendText(String text) {
        updateText(text);
    }

    /** Sets the name of every script the font covers (one name here). */
    public void setText(String text) {
        updateText(text);
    }

    public void updateText(String text) {
        this.fontName = text;
    }

    public void applyFormat(int format) {
        this.nameFlags = format;
    }

    /** Whether the font carries rich-text (drawing) properties; a plain font does not. */
    public boolean isEnabled() {
        return false;
    }

    /** Takes the name of a theme font scheme (nameFlags 1 major, 2 minor) from the workbook theme's Latin fonts. */
    public void refresh() {
        Theme theme = workbook == null ? null : workbook.getTheme();
        if (theme == null || theme.fonts == null || (nameFlags != 1 && nameFlags != 2)) {
            return;
        }
        FontScheme font = nameFlags == 1 ? theme.fonts.majorFont : theme.fonts.minorFont;
        if (font != null && font.latin != null && font.latin.length() > 0) {
            appendText(font.latin);
        }
    }

    public int getNameLength() {
        return fontName == null ? 0 : fontName.length();
    }

    public int getCharset() {
        return charSet;
    }

    /** Height in points. */
    public int getHeight() {
        return (int) size;
    }

    public void setHeight(int points) {
        setSize(points);
    }

    public void copyFrom(Cell2 source, CopyOptions options) {
        this.flags = source.flags;
        this.specifiedMask = source.specifiedMask;
        this.fontName = source.fontName;
        this.charSet = source.charSet;
        this.fontFamily = source.fontFamily;
        this.pitchAndFamily = source.pitchAndFamily;
        this.size = source.size;
        this.weight = source.weight;
        this.underline = source.underline;
        this.colorIndex = source.colorIndex;
        this.rgb = source.rgb;
        this.range = source.range;
        this.scheme = source.scheme;
        this.family = source.family;
    }

    public String getName() {
        return fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setName(String name) {
        setTextAndFormat(name, false, 0);
    }

    public double getSize() {
        return size;
    }

    public double getFontSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
        onPropertyChanged(12);
    }

    public int getWeight() {
        return weight;
    }

    /** The weight as text: "bold" from 700 up, else "normal". */
    public String getBold() {
        return isBold() ? "bold" : "normal";
    }

    public boolean isBold() {
        return (flags & BOLD) != 0 || weight >= 700;
    }

    public void setBold(boolean bold) {
        flags = bold ? flags | BOLD : flags & ~BOLD;
        weight = bold ? 700 : 400;
        onPropertyChanged(17);
    }

    public boolean isItalic() {
        return (flags & ITALIC) != 0;
    }

    public int getItalic() {
        return isItalic() ? 1 : 0;
    }

    public void setItalic(boolean italic) {
        flags = italic ? flags | ITALIC : flags & ~ITALIC;
        onPropertyChanged(18);
    }

    public boolean isStrikeout() {
        return (flags & STRIKEOUT) != 0;
    }

    public boolean isStrikethrough() {
        return isStrikeout();
    }

    public int getStrikeout() {
        return isStrikeout() ? 1 : 0;
    }

    public boolean isSuperscript() {
        return (flags & SUPERSCRIPT) != 0;
    }

    public boolean isSubscript() {
        return (flags & SUBSCRIPT) != 0;
    }

    /** 0 none, 1 superscript, 2 subscript. */
    public int getScript() {
        return isSuperscript() ? 1 : isSubscript() ? 2 : 0;
    }

    public boolean isOutline() {
        return (flags & OUTLINE) != 0;
    }

    public boolean isShadow() {
        return (flags & SHADOW) != 0;
    }

    /** Bit 0 bold, 1 italic. */
    public int getFontStyle() {
        return (isBold() ? 1 : 0) | (isItalic() ? 2 : 0);
    }

    public int getStyle() {
        return getFontStyle();
    }

    public int getUnderline() {
        return underline;
    }

    /** The header/footer codes' setters (HeaderFooterCodeParser): superscript and subscript exclude each other. */
    public void setUnderline(int underline) {
        setCellType(underline);
    }

    public void setStrikeout(boolean strikeout) {
        flags = strikeout ? flags | STRIKEOUT : flags & ~STRIKEOUT;
        onPropertyChanged(20);
    }

    public void setSuperscript(boolean superscript) {
        flags = superscript ? (flags | SUPERSCRIPT) & ~SUBSCRIPT : flags & ~SUPERSCRIPT;
        onPropertyChanged(23);
    }

    public void setSubscript(boolean subscript) {
        flags = subscript ? (flags | SUBSCRIPT) & ~SUPERSCRIPT : flags & ~SUBSCRIPT;
        onPropertyChanged(23);
    }

    /** An RGB colour (type 2). */
    public void setColor(Color color) {
        setColor(new CellColor(false, 2, color.toArgb() & 0xFFFFFF));
    }

    public void setFontSize(int size) {
        setSize(size);
    }

    /** The weight (400 normal, 700 bold), as font records hold it. */
    public void setWeight(int weight) {
        this.weight = weight;
        flags = weight >= 700 ? flags | BOLD : flags & ~BOLD;
        onPropertyChanged(17);
    }

    /** The character set, a byte of the font record. */
    public void setCharset(int charSet) {
        this.charSet = charSet & 0xFF;
        onPropertyChanged(15);
    }

    /** The font family, a byte of the font record. */
    public void setFamily(int family) {
        this.fontFamily = family & 0xFF;
        onPropertyChanged(14);
    }

    /** The underline (0 none, 1 single, 2 double, 3 and 4 accounting), as the binary styles reader sets it. */
    public void setCellType(int underline) {
        this.underline = underline;
        onPropertyChanged(19);
    }

    public boolean getFamily() {
        return family;
    }

    public String getScheme() {
        return scheme;
    }

    public int getRgb() {
        return rgb;
    }

    public int getIndex() {
        return index;
    }

    /** Ascent as a share of the size (0.8 of the em box). */
    public double getAscent() {
        return size * 0.8;
    }

    public double getDescent() {
        return size * 0.2;
    }

    /**
     * The colour index of the font; opaque[0] tells whether it is set (not the automatic 32767).
     * With resolve, the automatic colour gives the window text index 64.
     */
    public int getIndex(boolean resolve, boolean[] opaque) {
        return getColorIndex(resolve, opaque);
    }

    public int getColorIndex(boolean resolve, boolean[] opaque) {
        boolean set = colorIndex != 32767;
        if (opaque != null && opaque.length > 0) {
            opaque[0] = set;
        }
        return set || !resolve ? colorIndex : 64;
    }

    /** The font colour as a colour value: the palette index (type 3) when one is set, else the RGB (type 2). */
    public CellColor getColor() {
        return colorIndex != 32767 ? new CellColor(false, 3, colorIndex) : new CellColor(false, 2, rgb);
    }

    /** The character spacing and kerning of text drawn in this font (0: none). */
    public int spacing;
    public int kerning;

    public int getSpacing() {
        return spacing;
    }

    /** The link text drawn in this font leads to (the hyperlink of the cell it is laid out for); null when none. */
    public app.chart.drawing.Hyperlink link;

    public app.chart.drawing.Hyperlink getLink() {
        return link;
    }

    public int getKerning() {
        return kerning;
    }

    /** The font colour as an RGB value (type 2): a palette index is looked up in the workbook's colours. */
    public CellColor getColorInfo() {
        if (colorIndex != 32767 && workbook != null) {
            return new CellColor(false, 2, workbook.getColorMap().colorAt(colorIndex).toArgb() & 0xFFFFFF);
        }
        return new CellColor(false, 2, rgb & 0xFFFFFF);
    }

    /** The colour as last set, or null. */
    public CellColor range;

    /** Whether a colour is set on this font itself (property 16). */
    public boolean hasOwnRange() {
        return isSpecified(16);
    }

    public CellColor getRange() {
        return range != null ? range : getColor();
    }

    public void setRange(CellColor value) {
        setColor(value);
    }

    /** Takes the colour's palette index (type 3), else its RGB (type 2, or a theme colour resolved) under the automatic index. */
    public void setColor(CellColor color) {
        range = color;
        int type = color.getColorType();
        if (type == 3) {
            colorIndex = color.getValue();
        } else {
            colorIndex = 32767;
            if (type == 2) {
                rgb = color.getValue();
            } else if (type == 4) {
                rgb = color.getRgbInt(workbook == null ? null : workbook.getHostWorkbook());
            }
        }
        onPropertyChanged(16);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public void setReference(int reference) {
        this.reference = reference;
    }

    public void setRow(short row) {
        this.row = row;
    }

    public void setColumn(short column) {
        this.column = column;
    }

    public void setFormatIndex(short formatIndex) {
        this.formatIndex = formatIndex;
    }

    public void setFormula(String formula, boolean array, int length) {
        this.formula = formula;
        this.formulaArray = array;
        this.formulaLength = length;
    }

    /** The font basis of a chart font (its scaling); null for other fonts. */
    public LayoutCell layout;

    public LayoutCell getLayout() {
        return layout;
    }

    public void setLayout(LayoutCell layout) {
        this.layout = layout;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setOrder(byte order) {
        this.order = order;
    }

    public void setOrientation(byte orientation) {
        this.orientation = orientation;
    }

    public void setAlignment(byte alignment) {
        this.alignment = alignment;
    }

    public void setStyleIndex(byte styleIndex) {
        this.styleIndex = styleIndex;
    }

    public void setIndent(byte indent) {
        this.indent = indent;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getLeftEdge() {
        return leftEdge;
    }

    public int getTopEdge() {
        return topEdge;
    }

    public int getRightEdge() {
        return rightEdge;
    }

    public int getBottomEdge() {
        return bottomEdge;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }

    public void setText(boolean text) {
        this.text = text;
    }
}
