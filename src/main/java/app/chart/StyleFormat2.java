package app.chart;

import app.chart.MathUtil;

/**
 * flagMask marks which settings were set explicitly, and flagValues holds their on/off states.
 * layoutBits packs fields at bits 0-2 (mask 7), 3-5 (56), 6-9 (960), 10-11 (3072) and 12-13
 * (12288).
 */
public class StyleFormat2 {
    public String reference;
    public CellStyle3 style;
    public int rotation;
    public int layoutBits;
    public int flagValues;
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
     * Border types 0, 2 and 3 give 0, type 4 gives 1, types 5 and 6 give 3, and type 1 gives 2.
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
        // Only border type 6 reports 2.
        return getBorderType() == 6 ? 2 : 1;
    }

    public void copyFrom(StyleFormat2 styleFormat2, CopyOptions copyOptions) {
        // A source with a reference copies only that reference, and this object's other fields
        // keep their values.
        this.reference = styleFormat2.reference;
        if (this.reference == null) {
            this.flagValues = styleFormat2.flagValues;
            this.layoutBits = styleFormat2.layoutBits;
            this.flagMask = styleFormat2.flagMask;
            this.rotation = styleFormat2.rotation;
            // style and formula are deep-copied into new objects. A null in the source leaves this
            // object's own in place.
            if (styleFormat2.style != null) {
                this.style = new CellStyle3(this);
                this.style.copyAll(styleFormat2.style, copyOptions);
            }
            if (styleFormat2.formula != null) {
                this.formula = new Connector();
                this.formula.copyFrom(styleFormat2.formula);
            }
            this.height = styleFormat2.height;
            this.offsetX = styleFormat2.offsetX;
            this.offsetY = styleFormat2.offsetY;
            this.spacing = styleFormat2.spacing;
            this.width = styleFormat2.width;
            this.scale = styleFormat2.scale;
            this.offset = styleFormat2.offset;
        }
    }

    public CellStyle3 getBorder() throws Exception {
        // The style is created on first use and resolved only when it names a style. getFill skips
        // resolving.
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
        // Without mask bit 64 the result is 2. Layout bit 1024 gives 0 and bit 2048 gives 1.
        if (!hasIndent(64)) {
            return 2;
        }
        int i2 = this.layoutBits & 3072;
        if (i2 != 1024) {
            return i2 != 2048 ? 2 : 1;
        }
        return 0;
    }

    public int getBorderType() {
        // Field values 1-6 map to types 5, 6, 0, 4, 3 and 2, while 0 and 7-15 map to 1.
        // setBorderType is the inverse.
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

    public Connector getFormula() throws Exception {
        // A default formula has id 202.
        if (this.formula == null) {
            this.formula = new Connector();
            this.formula.id = 202;
        }
        String str = this.formula.name;
        if (str != null) {
            FormulaResolver.resolve(str, this.formula);
        }
        return this.formula;
    }

    public int getFormulaIndex() throws Exception {
        // Reports 202 without creating a formula.
        return this.formula == null ? 202 : getFormula().id;
    }

    public int getHeight() {
        return this.height;
    }

    public int getHorizontalAlignment() {
        // Without mask bit 32 the result is 2. Bits 4096 and 8192 give 0 and 1, the same bits
        // setReadingOrder writes.
        if (!hasIndent(32)) {
            return 2;
        }
        int i2 = this.layoutBits & 12288;
        return i2 != 4096 ? i2 != 8192 ? 2 : 1 : 0;
    }

    public int getHorizontalBorder() {
        // Field values 1-4 map to 0, 1, 6 and 3, and anything else maps to 9. setIndent writes
        // this field.
        int i2 = (this.layoutBits & 56) >> 3;
        if (i2 != 1) {
            if (i2 != 2) {
                if (i2 != 3) {
                    return i2 != 4 ? 9 : 3;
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

    public int getVerticalBorder() {
        int i2 = this.layoutBits & 7;
        // Field values 1-4 map to 8, 1, 6 and 3, and anything else maps to 7. setVerticalAlignment
        // is the inverse.
        return i2 != 1 ? i2 != 2 ? i2 != 3 ? i2 != 4 ? 7 : 3 : 6 : 1 : 8;
    }

    public int getWidth() {
        return this.width;
    }

    public double getWidthInches() {
        return UnitConverter.unitsToScaled(getWidth());
    }

    public boolean hasFlag(int i2, boolean z) {
        // Falls back to z when the bit was never set in flagMask.
        return hasIndent(i2) ? (i2 & this.flagValues) != 0 : z;
    }

    public boolean hasIndent(int i2) {
        // Tests flagMask only, so it reports whether the setting was ever set, not its value.
        return (i2 & this.flagMask) != 0;
    }

    public boolean isBorderVisible() {
        return hasFlag(2, false);
    }

    public boolean isFillVisible() {
        // The fill is visible exactly when flag 512 is off.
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

    public void setBorderStyle(int i2) {
        // -3073 is ~3072, which clears both style bits. A value of 2 or anything else leaves them
        // clear, and getBorderStyle reads that back as 2.
        int i3 = this.layoutBits & -3073;
        if (i2 == 0) {
            i3 |= 1024;
        } else if (i2 == 1) {
            i3 |= 2048;
        }
        this.layoutBits = i3;
        setFlagBits(64);
        this.document.onChanged();
    }

    public void setBorderType(int i2) {
        // Type 1 and unknown types store 0. For example, type 4 stores 4 << 6 = 256.
        int i3 = 0;
        if (i2 == 0) {
            i3 = 3;
        } else if (i2 == 2) {
            i3 = 6;
        } else if (i2 == 3) {
            i3 = 5;
        } else if (i2 == 4) {
            i3 = 4;
        } else if (i2 == 5) {
            i3 = 1;
        } else if (i2 == 6) {
            i3 = 2;
        }
        this.layoutBits = (this.layoutBits & -961) | (i3 << 6);
        setFlagBits(16);
        this.document.onChanged();
    }

    public void setBorderVisible(boolean z) {
        setFlag(2, z);
        this.document.onChanged();
    }

    public void setBottomMarginInches(double d2) {
        // Stores the converted value in width.
        setWidth(UnitConverter.inchesToUnits(d2));
    }

    public void setFillVisible(boolean z) {
        setLocked(!z);
    }

    public void setFilled(boolean z) {
        setFlag(1024, z);
        this.document.onChanged();
    }

    public void setFlag(int i2, boolean z) {
        // The mask bit is set on both branches, so false also counts as explicitly set.
        this.flagMask |= i2;
        if (z) {
            this.flagValues = i2 | this.flagValues;
        } else {
            this.flagValues = (~i2) & this.flagValues;
        }
    }

    public void setFlagBits(int i2) {
        this.flagMask = i2 | this.flagMask;
    }

    public void setHeight(int i2) {
        // The size and offset setters clear flag 1024 and notify through setFilled.
        this.height = i2;
        setFilled(false);
    }

    public void setHidden(boolean z) {
        setFlag(4096, z);
        this.document.onChanged();
    }

    public void setHorizontalAlignment(int i2) {
        // Writes the border-type field. Values 0, 1 and 2 become types 3, 4 and 1, and 3 becomes 5
        // unless the type is already 6. Other values change nothing.
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 == 3 && getBorderType() != 6) {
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

    public void setIndent(int i2) {
        int i3;
        // Values 0, 1, 3 and 6 store 1, 2, 4 and 3. Other values store 0, which reads back as 9.
        if (i2 == 0) {
            i3 = 1;
        } else if (i2 == 1) {
            i3 = 2;
        } else if (i2 != 3) {
            i3 = i2 != 6 ? 0 : 3;
        } else {
            i3 = 4;
        }
        setFlagBits(8);
        this.layoutBits = (this.layoutBits & -57) | (i3 << 3);
        this.document.onChanged();
    }

    public void setJustify(boolean z) {
        this.document.onChanged();
        setFlag(1, z);
    }

    public void setLeftMarginInches(double d2) {
        setHeight(UnitConverter.inchesToUnits(d2));
    }

    public void setLocked(boolean z) {
        setFlag(512, z);
        this.document.onChanged();
    }

    public void setOffsetX(int i2) {
        this.offsetX = i2;
        setFilled(false);
    }

    public void setOffsetY(int i2) {
        this.offsetY = i2;
        setFilled(false);
    }

    public void setReadingOrder(int i2) {
        // -12289 is ~12288, and values other than 0 and 1 leave both bits clear.
        int i3 = this.layoutBits & -12289;
        if (i2 == 0) {
            i3 |= 4096;
        } else if (i2 == 1) {
            i3 |= 8192;
        }
        this.layoutBits = i3;
        setFlagBits(32);
        this.document.onChanged();
    }

    public void setRightMarginInches(double d2) {
        setOffsetX(UnitConverter.inchesToUnits(d2));
    }

    public void setRotation(int i2) {
        // Mask bit 2048 lives in flagMask and is separate from layout bit 2048.
        setFlagBits(2048);
        this.rotation = i2;
        this.document.onChanged();
    }

    public void setShadow(boolean z) {
        setFlag(256, z);
        this.document.onChanged();
    }

    public void setShrink(boolean z) {
        setFlag(128, z);
        this.document.onChanged();
    }

    public void setTextDirection(int i2) {
        // Only 2 acts, and other values leave the border type unchanged.
        if (i2 == 2) {
            setBorderType(6);
        }
    }

    public void setTopMarginInches(double d2) {
        setOffsetY(UnitConverter.inchesToUnits(d2));
    }

    public void setVerticalAlignment(int i2) {
        // Values 1, 3, 6 and 8 store 2, 4, 3 and 1. A value of 7 or any other stores 0, which
        // reads back as 7.
        int i3 = 3;
        if (i2 != 1) {
            if (i2 != 3) {
                if (i2 != 6) {
                    i3 = (i2 != 7 && i2 == 8) ? 1 : 0;
                }
            } else {
                i3 = 4;
            }
        } else {
            i3 = 2;
        }
        setFlagBits(4);
        this.layoutBits = (this.layoutBits & -8) | i3;
        this.document.onChanged();
    }

    public void setWidth(int i2) {
        this.width = i2;
        setFilled(false);
    }

    public int getFirstMargin() {
        return firstMargin;
    }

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

    public boolean isAutoFit() {
        return autoFit;
    }
}
