/*
 * Holds the settings of one cell format as public fields with accessors, several of which are
 * plain aliases of one another. load picks a format of the owner workbook by index, falling back
 * to its default style, and copy takes over the settings from it. Most settings are assigned
 * directly, so objects such as the font and gradient colours become shared. The pattern colours go
 * through copyFrom into this format's own objects, and borders are rebuilt under this format.
 * Borders and the font are made lazily by getBorders and getCellSink, and appliedMask is kept
 * apart from the per-part *Applied flags, which have their own setters.
 */
package app.chart;

/**
 * A cell format (XF) of the workbook: font, number format, alignment, rotation, indent, wrap,
 * protection and fill pattern, with a mask of the properties that are set (isSet / isApplied)
 * and the owning workbook's sheet collection.
 */
public class CellFormat3 {

    public Workbook4 owner;

    /** Bit n set: property n is set on this format. */
    public long appliedMask;

    public Cell2 font;

    public String name;

    public String styleName;

    public String text;

    /**
     * parentIndex and xfIndex start at -1 on a new format until copy takes them from a source.
     */
    public int parentIndex = -1;

    public int xfIndex = -1;

    public int styleLevel;

    public int formatIndex;

    public int numberFormatIndex;

    public String numberFormat;

    public int fillPattern;

    public int rotation;

    public int indent;

    public int horizontalAlign;

    public int verticalAlign;

    public int textDirection;

    public int spanMode;

    public int alignmentType;

    public int borderStyle;

    public int kind;

    public int changeKind;

    public byte category;

    public boolean wrapText;

    public boolean shrinkToFit;

    public boolean multiline;

    /**
     * New formats start locked, cellXf and enabled, so getProtection gives 1 before anything is
     * set; copy overwrites all three from the source.
     */
    public boolean locked = true;

    public boolean hidden;

    public boolean customized;

    public boolean cellXf = true;

    public boolean gradient;

    public boolean enabled = true;

    public boolean volatileValue;

    public boolean booleanValue;

    public boolean numberFormatApplied;

    public boolean alignmentApplied;

    public boolean fontApplied;

    public boolean borderApplied;

    public boolean protectionApplied;

    public CellFormat3() {
    }

    /**
     * Only this constructor sets owner; the no-argument one leaves it null, and getDefaultCell,
     * getCellSink and the colour index getters pass owner on to their calls.
     */
    public CellFormat3(Workbook4 owner) {
        this.owner = owner;
    }

    /** Copies every setting of source; the owner stays. */
    /** Takes the workbook's format at index, or its default format when there is none there. */
    public void load(Workbook4 book, int index) {
        // An index outside 0..size-1, such as -1 or formats.size(), falls back to the workbook's
        // default style; when that is null too, this format keeps its current settings.
        CellFormat3 source = index >= 0 && index < book.formats.size() ? book.formats.get(index) : book.getDefaultStyle();
        if (source != null) {
            copy(source);
        }
    }

    /**
     * Takes every listed field from source except owner; objects assigned here, such as font and
     * gradientFill, are then the same objects in both formats, so a change made through one shows
     * in the other.
     */
    public void copy(CellFormat3 source) {
        this.appliedMask = source.appliedMask;
        this.font = source.font;
        this.name = source.name;
        this.styleName = source.styleName;
        this.text = source.text;
        this.parentIndex = source.parentIndex;
        this.xfIndex = source.xfIndex;
        this.styleLevel = source.styleLevel;
        this.formatIndex = source.formatIndex;
        this.numberFormatIndex = source.numberFormatIndex;
        this.numberFormat = source.numberFormat;
        this.fillPattern = source.fillPattern;
        this.rotation = source.rotation;
        this.indent = source.indent;
        this.horizontalAlign = source.horizontalAlign;
        this.verticalAlign = source.verticalAlign;
        this.textDirection = source.textDirection;
        this.spanMode = source.spanMode;
        this.alignmentType = source.alignmentType;
        this.borderStyle = source.borderStyle;
        this.kind = source.kind;
        this.changeKind = source.changeKind;
        this.category = source.category;
        this.wrapText = source.wrapText;
        this.shrinkToFit = source.shrinkToFit;
        this.multiline = source.multiline;
        this.locked = source.locked;
        this.hidden = source.hidden;
        this.customized = source.customized;
        this.cellXf = source.cellXf;
        this.gradient = source.gradient;
        this.gradientColor1 = source.gradientColor1;
        this.gradientColor2 = source.gradientColor2;
        this.gradientMode = source.gradientMode;
        this.gradientVariant = source.gradientVariant;
        this.enabled = source.enabled;
        this.volatileValue = source.volatileValue;
        this.booleanValue = source.booleanValue;
        // The pattern colour fields are not reassigned: source's colours are handed to copyFrom on
        // this format's own objects, which the field initialisers create.
        this.foreground.copyFrom(source.foreground);
        this.background.copyFrom(source.background);
        this.gradientFill = source.gradientFill;
        this.numberFormatApplied = source.numberFormatApplied;
        this.alignmentApplied = source.alignmentApplied;
        this.fontApplied = source.fontApplied;
        this.borderApplied = source.borderApplied;
        this.protectionApplied = source.protectionApplied;
        this.fillApplied = source.fillApplied;
        this.quotePrefix = source.quotePrefix;
        // Borders are cleared first, so a source without borders leaves none here; otherwise
        // getBorders makes a new BorderSet owned by this format and source's set is handed to its
        // copyFrom.
        this.borders = null;
        if (source.borders != null) {
            getBorders().copyFrom(source.borders, null);
        }
    }

    public void copyFrom(CellFormat3 source) {
        copy(source);
    }

    /** Same settings as other, owner aside. */
    public boolean hasSameSettings(CellFormat3 other) {
        // A null other gives false. The font is compared by reference, so equal but distinct font
        // objects count as different; names, text, colours, gradient, borders and the *Applied
        // flags are not compared.
        return other != null && appliedMask == other.appliedMask && font == other.font
                && formatIndex == other.formatIndex && numberFormatIndex == other.numberFormatIndex
                && equal(numberFormat, other.numberFormat) && fillPattern == other.fillPattern
                && rotation == other.rotation && indent == other.indent
                && horizontalAlign == other.horizontalAlign && verticalAlign == other.verticalAlign
                && textDirection == other.textDirection && wrapText == other.wrapText
                && shrinkToFit == other.shrinkToFit && locked == other.locked && hidden == other.hidden
                && borderStyle == other.borderStyle;
    }

    /**
     * Two nulls are equal, a null and a non-null are not, and otherwise equals decides.
     */
    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public boolean isSet(int property) {
        // Property n tests bit n of appliedMask, so property 3 tests the value 8; Java takes a
        // long shift count modulo 64, so property 64 tests bit 0 again.
        return (appliedMask & (1L << property)) != 0;
    }

    public boolean isApplied(int property) {
        return isSet(property);
    }

    public void setApplied(int property) {
        // Only the mask changes; the separate *Applied booleans read by isNumberFormatApplied and
        // the like stay as they are.
        appliedMask |= 1L << property;
    }

    public Workbook4 getOwner() {
        return owner;
    }

    public Workbook4 getBook() {
        return owner;
    }

    public Workbook4 getWorkbook() {
        return owner;
    }

    public Cell2 getFont() {
        return font;
    }

    public Cell2 getFontData() {
        return font;
    }

    public Cell2 getRecordSink() {
        return font;
    }

    /** The font of this format, or a default one of the owner when none is set. */
    public Cell2 getDefaultCell() {
        // Unlike getCellSink, the font made here is not stored, so each call on a format without a
        // font gives a new Cell2.
        return font != null ? font : new Cell2(owner, this, false);
    }

    public boolean usesOwnFont() {
        return font != null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getText() {
        return text;
    }

    public int getTextLength() {
        // A null text counts as length 0.
        return text == null ? 0 : text.length();
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public int getNumberFormatIndex() {
        return numberFormatIndex;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    /** Sets the custom number format code. */
    public void setNumberFormat(String custom) {
        numberFormat = custom;
    }

    /** Gives the number format index and its custom text through the arrays. */
    public void getNumberFormat(int[] index, String[] custom) {
        // Both arrays need at least one element; only element 0 of each is written.
        index[0] = numberFormatIndex;
        custom[0] = numberFormat;
    }

    public boolean isNumberFormatApplied() {
        return numberFormatApplied;
    }

    public void setFillPattern(int fillPattern) {
        this.fillPattern = fillPattern;
    }

    public int getPattern() {
        return fillPattern;
    }

    public boolean hasFill() {
        // Any non-zero pattern counts as a fill; a gradient alone does not, hasGradient reports
        // that.
        return fillPattern != 0;
    }

    public boolean hasGradient() {
        return gradient;
    }

    /** The two gradient colours, the gradient mode and its variant, when gradient is set. */
    public CellColor gradientColor1;

    public CellColor gradientColor2;

    public int gradientMode;

    public int gradientVariant;

    /** The fill's pattern colours (foreground, background) and its gradient with stops, when it has one. */
    public CellColor foreground = new CellColor(false);

    public CellColor background = new CellColor(false);

    public app.biff.util.ChartSeries gradientFill;

    /** The palette index of the pattern's foreground colour (64, the automatic one, when it has none). */
    public int getForegroundIndex() {
        // A fresh one-element array is passed on each call and not read afterwards.
        return foreground.findPaletteIndex(owner, 64, true, new boolean[1]);
    }

    /** The palette index of the pattern's background colour (65, the automatic one, when it has none). */
    public int getBackgroundIndex() {
        return background.findPaletteIndex(owner, 65, true, new boolean[1]);
    }

    public void setGradient(CellColor color1, CellColor color2, int mode, int variant) {
        // Sets gradient to true; the two colours are kept by reference, not copied.
        this.gradient = true;
        this.gradientColor1 = color1;
        this.gradientColor2 = color2;
        this.gradientMode = mode;
        this.gradientVariant = variant;
    }

    /**
     * Null until getBorders, or copy from a format that has borders, creates it.
     */
    public BorderSet borders;

    /** The cell's borders, or null when none were made. */
    public BorderSet getBorderData() {
        return borders;
    }

    public BorderSet getBorderInfo() {
        return borders;
    }

    /** The cell's borders, made on first use. */
    public BorderSet getBorders() {
        if (borders == null) {
            // Made with this format as its owner and stored, so later calls return the same set.
            borders = new BorderSet(this);
        }
        return borders;
    }

    public int getRotation() {
        return rotation;
    }

    /** The text direction as its rotation code: 255 is stacked (vertical) text. */
    public int getDirection() {
        return rotation;
    }

    public int getIndent() {
        return indent;
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public int getHorizontalAlignment() {
        return horizontalAlign;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    public int getVerticalAlignment() {
        return verticalAlign;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public int getReadingOrder() {
        return textDirection;
    }

    public int getAlignmentType() {
        return alignmentType;
    }

    public boolean isAlignmentApplied() {
        return alignmentApplied;
    }

    public int getSpanMode() {
        return spanMode;
    }

    public void setSpanMode(int spanMode) {
        this.spanMode = spanMode;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public int getWrapText() {
        // Gives 1 when text wraps and 0 otherwise; isWrapText and getWrapping give the same as a
        // boolean.
        return wrapText ? 1 : 0;
    }

    public boolean getWrapping() {
        return wrapText;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    public int getShrinkToFit() {
        return shrinkToFit ? 1 : 0;
    }

    public boolean getShrinking() {
        return shrinkToFit;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getLocked() {
        return locked ? 1 : 0;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Whether this style, as the workbook's default style, is hidden. */
    public boolean isDefaultStyleHidden() {
        return hidden;
    }

    public int getHidden() {
        return hidden ? 1 : 0;
    }

    /** Bit 0 locked, bit 1 hidden. */
    public int getProtection() {
        // Locked and hidden give 3; a new format, locked only, gives 1; neither gives 0.
        return (locked ? 1 : 0) | (hidden ? 2 : 0);
    }

    public boolean isProtectionApplied() {
        return protectionApplied;
    }

    public boolean isFontApplied() {
        return fontApplied;
    }

    public boolean isBorderApplied() {
        return borderApplied;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public int getKind() {
        return kind;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVolatile() {
        return volatileValue;
    }

    public boolean hasBoolean() {
        return booleanValue;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }

    public void setChangeKind(int changeKind) {
        this.changeKind = changeKind;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public void setCellXf(boolean cellXf) {
        this.cellXf = cellXf;
    }

    // Setters the binary styles reader (WorkbookLoader2) fills a format with.

    /** Whether the fill of this format applies (the other parts keep their *Applied fields). */
    public boolean fillApplied;

    /** Text starting with an apostrophe (quote prefix). */
    public boolean quotePrefix;

    /**
     * These setters only store the value; none of them touches appliedMask, so isSet answers as
     * before.
     */
    public void setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    public void setNumberFormatIndex(int numberFormatIndex) {
        this.numberFormatIndex = numberFormatIndex;
    }

    /** The custom number format code. */
    public void setFormatCode(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setQuotePrefix(boolean quotePrefix) {
        this.quotePrefix = quotePrefix;
    }

    public void setApplyAlignment(boolean applied) {
        // Each of these sets one per-part flag; isApplied reads appliedMask instead, so the change
        // does not show there.
        this.alignmentApplied = applied;
    }

    public void setApplyBorder(boolean applied) {
        this.borderApplied = applied;
    }

    public void setApplyFill(boolean applied) {
        this.fillApplied = applied;
    }

    public void setApplyFont(boolean applied) {
        this.fontApplied = applied;
    }

    public void setApplyNumberFormat(boolean applied) {
        this.numberFormatApplied = applied;
    }

    public void setApplyProtection(boolean applied) {
        this.protectionApplied = applied;
    }

    /** The font of this format, made on first use (a font of the owner). */
    public Cell2 getCellSink() {
        if (font == null) {
            // Made once with this format as its parent and stored, so getFont and later calls see
            // it, and formats copied from this one afterwards share it.
            font = new Cell2(owner, this, false);
        }
        return font;
    }
}
