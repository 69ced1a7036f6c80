/*
 * Stores the text layout and border settings of a text body, mostly packed into integers.
 * layoutBits holds several small enumerated fields, flagValues holds on/off flags, and flagMask
 * records which flags and fields were set explicitly. Getters fall back to a default whenever the
 * matching mask bit is clear; most setters write the bits, set the mask bit and then call
 * document.onChanged. Four margins are kept as integer units and converted to and from inches
 * through UnitConverter, while the style and formula objects are created lazily and resolved on
 * access.
 */
package app.chart;

import app.chart.MathUtil;

public class StyleFormat2 {
    public String reference;
    public CellStyle3 style;
    public int rotation;
    /**
     * Bit fields, with the flagMask bit each one sets: bits 0-2 vertical (4), bits 3-5 horizontal
     * (8), bits 6-9 border type (16), bits 10-11 border style (64), bits 12-13 reading order (32).
     */
    public int layoutBits;
    /**
     * On/off flags by bit: 1 justify, 2 border visible, 128 shrink, 256 shadow, 512 locked, 1024
     * filled, 4096 hidden; each counts only where flagMask has the same bit.
     */
    public int flagValues;
    /**
     * Besides the flag and field bits, bit 2048 marks rotation as set.
     */
    public int flagMask;
    public int spacing = 0;
    public int scale = 100000;
    public int offset = 0;
    public Connector formula = null;
    public int width = 45720;
    public int height = 45720;
    public int offsetX = 91440;
    public int offsetY = 91440;
    public RichTextDocument document;
    /** The text's own fill, which the shape's fill properties then leave out; null when the text has none. */
    public app.chart.drawing.ChartContext2 fillFormat;
    /** Two margins and two extents in hundredths of a point, as SheetSizeAccessor reads and writes them. */
    public int firstMargin = 720;
    public int secondMargin = 720;
    public int firstExtent = 30600;
    public int secondExtent = 30600;
    public boolean enabled;
    public boolean autoFit = true;

    public StyleFormat2(RichTextDocument richTextDocument) {
        this.document = richTextDocument;
    }

    /**
     * Groups border types: 0, 2 and 3 give 0; 4 gives 1; 5 and 6 give 3; any other type, including
     * the default of 1, gives 2.
     */
    public int getAnchorKind() {
        int borderType = getBorderType();
        if (borderType == 0 || borderType == 2 || borderType == 3) {
            return 0;
        }
        if (borderType != 4) {
            return (borderType == 5 || borderType == 6) ? 3 : 2;
        }
        return 1;
    }

    public int getTextDirection() {
        return getBorderType() == 6 ? 2 : 1;
    }

    /**
     * When source has a reference, only the reference is copied and every other setting here stays
     * as it was. Otherwise style and formula become new copies rather than shared objects, but a
     * null on the source side leaves this side's object in place. The margins, extents, enabled,
     * autoFit, fillFormat and document are never copied, and no change is signalled.
     */
    public void copyFrom(StyleFormat2 source, CopyOptions copyOptions) {
        this.reference = source.reference;
        if (this.reference == null) {
            this.flagValues = source.flagValues;
            this.layoutBits = source.layoutBits;
            this.flagMask = source.flagMask;
            this.rotation = source.rotation;
            if (source.style != null) {
                this.style = new CellStyle3(this);
                this.style.copyAll(source.style, copyOptions);
            }
            if (source.formula != null) {
                this.formula = new Connector();
                this.formula.copyFrom(source.formula);
            }
            this.height = source.height;
            this.offsetX = source.offsetX;
            this.offsetY = source.offsetY;
            this.spacing = source.spacing;
            this.width = source.width;
            this.scale = source.scale;
            this.offset = source.offset;
        }
    }

    /**
     * Creates an empty style on first use and resolves it through StyleResolver on every call
     * while it carries a style name or name; getFill returns the same object without resolving it.
     */
    public CellStyle3 getBorder() throws Exception {
        if (this.style == null) {
            this.style = new CellStyle3(this);
        }
        CellStyle3 current = this.style;
        if (current.styleName != null || current.name != null) {
            StyleResolver.resolve(this.style);
        }
        return this.style;
    }

    public int getBorderStyle() {
        if (!hasIndent(64)) {
            return 2;
        }
        int styleBits = this.layoutBits & 3072;
        if (styleBits != 1024) {
            return styleBits != 2048 ? 2 : 1;
        }
        return 0;
    }

    /**
     * Decodes bits 6-9 of layoutBits, and setBorderType is its exact inverse: setBorderType(3)
     * stores field 5 and this returns 3 again. Fields 0 and 7-15 all read as type 1.
     */
    public int getBorderType() {
        switch ((this.layoutBits & 960) >> 6) {
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 0;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 2;
            default:
                return 1;
        }
    }

    public double getBottomMarginInches() {
        // Uses width, the field setBottomMarginInches writes.
        return UnitConverter.unitsToScaled(getWidth());
    }

    public CellStyle3 getFill() {
        if (this.style == null) {
            this.style = new CellStyle3(this);
        }
        return this.style;
    }

    /**
     * A missing formula is created with id 202, and a formula with a name is resolved again on
     * every call.
     */
    public Connector getFormula() throws Exception {
        if (this.formula == null) {
            this.formula = new Connector();
            this.formula.id = 202;
        }
        String name = this.formula.name;
        if (name != null) {
            FormulaResolver.resolve(name, this.formula);
        }
        return this.formula;
    }

    public int getFormulaIndex() throws Exception {
        // Avoids creating a formula: with none it reports 202, the id getFormula would give a new
        // one.
        return this.formula == null ? 202 : getFormula().id;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Reads the bits setReadingOrder writes, not those changed by setHorizontalAlignment, and
     * returns 2 until mask bit 32 is set.
     */
    public int getHorizontalAlignment() {
        if (!hasIndent(32)) {
            return 2;
        }
        int orderBits = this.layoutBits & 12288;
        return orderBits != 4096 ? orderBits != 8192 ? 2 : 1 : 0;
    }

    /**
     * Decodes bits 3-5 as setIndent writes them: fields 1, 2, 3 and 4 give 0, 1, 6 and 3, and any
     * other field, including 0, gives 9. For example, setIndent(6) stores 3 and this returns 6.
     */
    public int getHorizontalBorder() {
        int field = (this.layoutBits & 56) >> 3;
        if (field != 1) {
            if (field != 2) {
                if (field != 3) {
                    return field != 4 ? 9 : 3;
                }
                return 6;
            }
            return 1;
        }
        return 0;
    }

    public double getLeftMarginInches() {
        return UnitConverter.unitsToScaled(getHeight());
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public double getRightMarginInches() {
        return UnitConverter.unitsToScaled(getOffsetX());
    }

    public int getRotation() {
        return this.rotation;
    }

    public double getTopMarginInches() {
        return UnitConverter.unitsToScaled(getOffsetY());
    }

    /**
     * Decodes bits 0-2 as setVerticalAlignment writes them: fields 1, 2, 3 and 4 give 8, 1, 6 and
     * 3, and any other field gives 7, so setVerticalAlignment(8) stores 1 and reads back 8.
     */
    public int getVerticalBorder() {
        int field = this.layoutBits & 7;
        return field != 1 ? field != 2 ? field != 3 ? field != 4 ? 7 : 3 : 6 : 1 : 8;
    }

    public int getWidth() {
        return this.width;
    }

    public double getWidthInches() {
        return UnitConverter.unitsToScaled(getWidth());
    }

    public boolean hasFlag(int flag, boolean defaultValue) {
        // Falls back to defaultValue when the bit was never set in flagMask.
        return hasIndent(flag) ? (flag & this.flagValues) != 0 : defaultValue;
    }

    /**
     * Tests only flagMask, which records whether a flag or field was set, never its value.
     */
    public boolean hasIndent(int flag) {
        return (flag & this.flagMask) != 0;
    }

    public boolean isBorderVisible() {
        return hasFlag(2, false);
    }

    /**
     * Fill visibility is the inverse of the locked flag, so an unset flag reads as visible.
     */
    public boolean isFillVisible() {
        return !isLocked();
    }

    public boolean isFilled() {
        return hasFlag(1024, true);
    }

    public boolean isHidden() {
        return hasFlag(4096, false);
    }

    public boolean isJustify() {
        return hasFlag(1, true);
    }

    public boolean isLocked() {
        return hasFlag(512, false);
    }

    public boolean isShrinkWrapped() {
        return hasFlag(128, false);
    }

    /**
     * Clears bits 10-11 first, so a style other than 0 or 1 leaves them zero, which getBorderStyle
     * reads as 2.
     */
    public void setBorderStyle(int style) {
        int bits = this.layoutBits & -3073;
        if (style == 0) {
            bits |= 1024;
        } else if (style == 1) {
            bits |= 2048;
        }
        this.layoutBits = bits;
        setFlagBits(64);
        this.document.onChanged();
    }

    /**
     * A type outside 0 and 2-6 stores field 0, which getBorderType reads as 1.
     */
    public void setBorderType(int type) {
        int field = 0;
        if (type == 0) {
            field = 3;
        } else if (type == 2) {
            field = 6;
        } else if (type == 3) {
            field = 5;
        } else if (type == 4) {
            field = 4;
        } else if (type == 5) {
            field = 1;
        } else if (type == 6) {
            field = 2;
        }
        this.layoutBits = (this.layoutBits & -961) | (field << 6);
        setFlagBits(16);
        this.document.onChanged();
    }

    public void setBorderVisible(boolean visible) {
        setFlag(2, visible);
        this.document.onChanged();
    }

    public void setBottomMarginInches(double inches) {
        setWidth(UnitConverter.inchesToUnits(inches));
    }

    public void setFillVisible(boolean visible) {
        setLocked(!visible);
    }

    public void setFilled(boolean filled) {
        setFlag(1024, filled);
        this.document.onChanged();
    }

    /**
     * Marks the flag as set in flagMask even when turning it off, so a false written here
     * overrides the getter's default; for example, isFilled then returns false instead of its
     * default true.
     */
    public void setFlag(int flag, boolean on) {
        this.flagMask |= flag;
        if (on) {
            this.flagValues = flag | this.flagValues;
        } else {
            this.flagValues = (~flag) & this.flagValues;
        }
    }

    public void setFlagBits(int bits) {
        this.flagMask = bits | this.flagMask;
    }

    /**
     * Each margin setter (setHeight, setWidth, setOffsetX, setOffsetY) also writes the filled flag
     * as false and, through setFilled, signals the change.
     */
    public void setHeight(int height) {
        this.height = height;
        setFilled(false);
    }

    public void setHidden(boolean hidden) {
        setFlag(4096, hidden);
        this.document.onChanged();
    }

    /**
     * Maps alignment to a border type: 0 to 3, 1 to 4, 2 to 1, and 3 to 5 unless the type is
     * already 6; other values change nothing and signal nothing.
     */
    public void setHorizontalAlignment(int alignment) {
        if (alignment != 0) {
            if (alignment != 1) {
                if (alignment != 2) {
                    if (alignment == 3 && getBorderType() != 6) {
                        setBorderType(5);
                        return;
                    }
                    return;
                }
                setBorderType(1);
                return;
            }
            setBorderType(4);
            return;
        }
        setBorderType(3);
    }

    /**
     * Indent values 0, 1, 3 and 6 store fields 1, 2, 4 and 3; every other value stores 0.
     */
    public void setIndent(int indent) {
        int field;
        if (indent == 0) {
            field = 1;
        } else if (indent == 1) {
            field = 2;
        } else if (indent != 3) {
            field = indent != 6 ? 0 : 3;
        } else {
            field = 4;
        }
        setFlagBits(8);
        this.layoutBits = (this.layoutBits & -57) | (field << 3);
        this.document.onChanged();
    }

    public void setJustify(boolean justify) {
        this.document.onChanged();
        setFlag(1, justify);
    }

    public void setLeftMarginInches(double inches) {
        setHeight(UnitConverter.inchesToUnits(inches));
    }

    public void setLocked(boolean locked) {
        setFlag(512, locked);
        this.document.onChanged();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        setFilled(false);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        setFilled(false);
    }

    public void setReadingOrder(int order) {
        int bits = this.layoutBits & -12289;
        if (order == 0) {
            bits |= 4096;
        } else if (order == 1) {
            bits |= 8192;
        }
        this.layoutBits = bits;
        setFlagBits(32);
        this.document.onChanged();
    }

    public void setRightMarginInches(double inches) {
        setOffsetX(UnitConverter.inchesToUnits(inches));
    }

    public void setRotation(int rotation) {
        setFlagBits(2048);
        this.rotation = rotation;
        this.document.onChanged();
    }

    public void setShadow(boolean shadow) {
        setFlag(256, shadow);
        this.document.onChanged();
    }

    public void setShrink(boolean shrink) {
        setFlag(128, shrink);
        this.document.onChanged();
    }

    /**
     * Only direction 2 has an effect, selecting border type 6; any other value leaves the current
     * type unchanged, even when it is 6.
     */
    public void setTextDirection(int direction) {
        if (direction == 2) {
            setBorderType(6);
        }
    }

    public void setTopMarginInches(double inches) {
        setOffsetY(UnitConverter.inchesToUnits(inches));
    }

    /**
     * Values 1, 3, 6 and 8 store fields 2, 4, 3 and 1; 7 and any other value store 0.
     */
    public void setVerticalAlignment(int alignment) {
        int field = 3;
        if (alignment != 1) {
            if (alignment != 3) {
                if (alignment != 6) {
                    field = (alignment != 7 && alignment == 8) ? 1 : 0;
                }
            } else {
                field = 4;
            }
        } else {
            field = 2;
        }
        setFlagBits(4);
        this.layoutBits = (this.layoutBits & -8) | field;
        this.document.onChanged();
    }

    public void setWidth(int width) {
        this.width = width;
        setFilled(false);
    }

    public int getFirstMargin() {
        return firstMargin;
    }

    /**
     * These margin and extent accessors and setEnabled only store the value: they set no mask bit
     * and do not call document.onChanged.
     */
    public void setFirstMargin(int firstMargin) {
        this.firstMargin = firstMargin;
    }

    public int getSecondMargin() {
        return secondMargin;
    }

    public void setSecondMargin(int secondMargin) {
        this.secondMargin = secondMargin;
    }

    public int getFirstExtent() {
        return firstExtent;
    }

    public void setFirstExtent(int firstExtent) {
        this.firstExtent = firstExtent;
    }

    public int getSecondExtent() {
        return secondExtent;
    }

    public void setSecondExtent(int secondExtent) {
        this.secondExtent = secondExtent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * autoFit has no setter here, so it changes only through its public field.
     */
    public boolean isAutoFit() {
        return autoFit;
    }
}
