/*
 * Stores one color as a 24-bit value in rgb, a storage code in the low nibble of flags, a theme
 * bit (0x10) in flags, and an optional EffectList of typed (x, y) adjustments. setColorInfo and
 * setAutomaticFlag write the code, getColorType maps it to the public color type, and
 * toColorResolved turns code and value into a Color through a theme or the workbook's color map
 * before applying the transforms. The transparency and alpha helpers read and write entries in
 * that same EffectList. The copy and comparison methods decide how codes, values and transforms
 * move between colors and workbooks.
 */
package app.chart;

import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;
import app.chart.MathUtil;
import app.chart.style.color.ColorChecks;

public class CellColor
{
    /**
     * Low 24 bits hold the RGB value, palette index or theme index chosen by the code in flags;
     * setColorInfo leaves the top byte (0xFF000000) untouched.
     */
    public long rgb;
    /**
     * Low nibble is the storage code read by getColorType and toColorResolved; bit 0x10 is the
     * theme flag, which setColorInfo and setAutomaticFlag keep as it is.
     */
    public byte flags;
    /**
     * Null until a transform is needed; getOrCreateTransforms creates it lazily, and every copy
     * method builds a fresh list object rather than sharing this one.
     */
    public EffectList transforms;
    /**
     * When both colors have it set, isSameAs treats them as equal without comparing anything else.
     */
    public boolean modified = false;

    public CellColor(boolean flag)
    {
        setThemeFlag(flag);
    }

    public CellColor(boolean flag, int type, int value)
    {
        setThemeFlag(flag);
        setColorInfo(type, value);
    }

    public static CellColor setTransparency(CellColor fmt, double transparency)
    {
        // A null fmt yields a fresh theme-flagged color, so callers can chain from nothing.
        if (fmt == null) { fmt = new CellColor(true); }

        if (transparency < 0)
        {
            throw new CellsException(6, "Transparency must between 0.0 (opaque) and 1.0 (clear)");
        }
        else if (transparency > 1)
        {
            throw new CellsException(6, "Transparency must between 0.0 (opaque) and 1.0 (clear)");
        }
        else
        {
            // Stores opacity, not transparency, in entry type 2, rounded to nearest: transparency
            // 0.25 stores three quarters of Config.opaqueAlpha, and getTransparency reads it back
            // as (opaqueAlpha - stored) / opaqueAlpha = 0.25.
            fmt.setLuminance((int)(((1 - transparency) * Config.opaqueAlpha) + 0.5));
        }

        return fmt;
    }

    /**
     * Writes the same entry type 2 as setTransparency; getAlphaPercent divides by 1000 again, so
     * intensity 40 stores 40000 and reads back as 40.
     */
    public static CellColor setTintPercent(CellColor fmt, int intensity)
    {
        if (fmt == null) { fmt = new CellColor(true); }

        // Convert from percent to thousandths of percent
        fmt.setLuminance(intensity * 1000);

        return fmt;
    }

    /**
     * Two nulls are equal and one null is not; otherwise the stricter isSameAs decides.
     */
    public static boolean isEqualColor(CellColor fmt1, CellColor fmt2, SpacerHolder incrementer)
    {
        if (fmt1 == null) { return fmt2 == null; }
        else if (fmt2 == null) { return false; }

        return fmt1.isSameAs(fmt2);
    }

    /**
     * Returns 0.0 for null; with no type-2 entry getAlphaValue gives opaqueAlpha, so the result is
     * also 0.0. The result is rounded to two decimals.
     */
    public static double getTransparency(CellColor fmt)
    {
        double result = 0.0;
        if (fmt == null) { return result; }

        double alpha = fmt.getAlphaValue();
        result = MathUtil.round((Config.opaqueAlpha - alpha) / Config.opaqueAlpha, 2);

        return result;
    }

    /**
     * Null counts as fully opaque (100); integer division truncates, so a stored 12999 gives 12.
     */
    public static int getAlphaPercent(CellColor fmt)
    {
        if (fmt == null) { return 100; }

        int alpha = fmt.getAlphaValue();
        return (alpha / 1000);
    }

    /**
     * With the theme flag set, the value becomes type 21/22 entries through applyTransparency;
     * otherwise it is stored in hundred-thousandths in entry type 0, rounded to nearest, e.g. 0.3
     * becomes 30000.
     */
    public void setTransparency(double transparency)
    {
        if (hasThemeFlag())
        {
            applyTransparency(transparency);
        }
        else
        {
            this.getOrCreateTransforms().setValue(0, (int)((transparency * 100000.0) + 0.5));
        }
    }

    /**
     * Mirrors setTransparency: a null list gives 0.0, theme-flagged colors decode entries 21/22,
     * and the rest divide entry 0 by 100000 (30000 gives 0.3).
     */
    public double getTransparencyValue()
    {
        if (transforms == null) { return 0.0; }

        if (hasThemeFlag())
        {
            return getTransparencyFromTransforms();
        }
        else
        {
            return this.getOrCreateTransforms().getValue(0, 0) / 100000F;
        }
    }

    public double getTransparencyFromTransforms()
    {
        EffectList at = this.getOrCreateTransforms();

        // Recognize a single type-21 entry, or a 21/22 pair whose values add up to full alpha
        if (at.getCount() == 1)
        {
            IntPoint oneTransform = at.getEntry(0);
            if (oneTransform.x == 21)
            {
                // A lone type-21 entry holds opaqueAlpha minus the amount, so this yields a
                // negative value, matching what applyTransparency writes for negative input.
                return 1.0 * (oneTransform.y - Config.opaqueAlpha) / Config.opaqueAlpha;
            }
        }
        else if (at.getCount() == 2)
        {
            IntPoint alphaMod = null;
            IntPoint alphaOff = null;
            for (int i = 0; i < at.getCount(); i++)
            {
                IntPoint oneTransform = at.getEntry(i);
                switch (oneTransform.x)
                {
                    case 21: alphaMod = oneTransform; break;
                    case 22: alphaOff = oneTransform; break;
                }
            }

            if ((alphaMod != null) && (alphaOff != null) &&
                    ((alphaMod.y + alphaOff.y) == Config.opaqueAlpha))
            {
                // applyTransparency stores 21 = opaqueAlpha - m and 22 = m, so this returns m /
                // opaqueAlpha, the positive transparency it was given.
                return 1.0 * (Config.opaqueAlpha - alphaMod.y) / Config.opaqueAlpha;
            }
        }

        // Any other layout, including an empty list, two entries that are not one 21 and one 22,
        // or a pair not summing to opaqueAlpha, reads as no transparency.
        return 0.0;
    }

    /**
     * Theme color (type 4) with index 12; copyLinked and copyStyle test the same pair when
     * substituting CopyOptions.foregroundColor.
     */
    public boolean isDefaultForeground()
    {
        return (getColorType() == 4) && (getValue() == 12);
    }

    /**
     * Writes entry type 2, the same slot read by getAlphaValue and written by the static
     * setTransparency and by setTintPercent.
     */
    public void setLuminance(int luminance)
    {
        EffectList at = getOrCreateTransforms();
        at.setValue(2, luminance);
    }

    public void setColorInfo(int valueType, int value)
    {
        // Clears only the low-nibble code, so the theme bit 0x10 survives; the next line likewise
        // keeps the top byte of rgb.
        flags = (byte)(flags & 0xF0);
        rgb = (rgb & 0xFF000000L);
        // The stored code differs from the color type; getColorType() maps it back
        switch (valueType)
        {
            // valueType 0 stores code 0, 1 stores code 4, 2 stores code 1, 3 stores code 3 and 4
            // stores code 2; e.g. setColorInfo(2, 0x336699) sets code 1, which getColorType
            // reports as type 2 and toColorResolved renders as opaque RGB.
            case 0:
                rgb |= value;
                break;
            case 1:
                rgb |= value;
                flags = (byte)(flags | 4);
                break;
            case 2:
                rgb |= value;
                flags = (byte)(flags | 1);
                break;
            case 3:
                rgb |= value;
                flags = (byte)(flags | 3);
                break;
            case 4:
                rgb |= value;
                flags = (byte)(flags | 2);
                break;
            // An unknown valueType leaves code 0 and a zero value, which reads as an automatic
            // color.
            default:
                break;
        }
    }

    public int getRgbInt(Workbook wb)
    {
        // Drops the alpha byte of the resolved ARGB, keeping only the 24 RGB bits.
        return resolveColor(wb).toArgb() & 0xFFFFFF;
    }

    public int getArgb(Workbook wb)
    {
        return resolveColor(wb).toArgb();
    }

    public Color resolveColor(Workbook wb)
    {
        // When wb is null, e() is not called and toColor resolves with no container.
        return toColor(wb, wb == null ? null : wb.e());
    }

    public int getValue()
    {
        return (int)(rgb & 0xFFFFFF);
    }

    // Types 0 and 1 are automatic colors
    public int getColorType()
    {
        // Code 1 gives type 2, code 2 gives type 4, code 3 gives type 3, code 4 gives type 1, and
        // code 0 or any code from 5 to 15 gives type 0.
        int colorType = flags & 0xFF & 0xF;
        switch(colorType)
        {
            case 1: return 2;
            case 2: return 4;
            case 3: return 3;
            case 4: return 1;
        }
        return 0;
    }

    /**
     * foundExactMatch needs at least one element; it is set true up front and cleared only when
     * the palette search finds nothing. Type 0 returns autoIndex, and types 1 and 3 return the
     * stored value as the index without consulting the palette.
     */
    public int findPaletteIndex(Workbook4 wb, int autoIndex, boolean findNearest, boolean[] foundExactMatch)
    {
        foundExactMatch[0] = true;

        int colorType = getColorType();
        switch (colorType)
        {
            case 0:
                return autoIndex;
            case 1:
                return getValue();
            case 3:
                return getValue();
            default:
                break;
        }

        // Types 2 and 4 are resolved and converted to BGR before being compared with the palette
        // entries.
        int color = toBgr(wb.getWorkbook());

        ColorMap map = wb.getColorMap();

        // Search palette entries 8..63 first, then 0..7
        for (int i = 8; i <= 63; ++i)
        {
            Integer colorItem = null;
            colorItem = (Integer) map.getPalette().get2(i);
            if (color == colorItem)
            {
                return i;
            }
        }

        for (int i = 0; i < 8; ++i)
        {
            Integer colorItem = (Integer) map.getPalette().get2(i);
            if (color == colorItem)
            {
                return i;
            }
        }


        foundExactMatch[0] = false;

        // No exact match: nearest palette index, or the given default
        return findNearest ? map.nearestIndexRgb(color) : autoIndex;
    }

    /**
     * Codes 0 and 4 (automatic) give -1; otherwise the red and blue bytes of the resolved color
     * are swapped, e.g. RGB 0x112233 becomes 0x332211.
     */
    public int toBgr(Workbook wb)
    {
        int code = this.flags & 0xFF;
        code &= 0x0F;
        if ((code == 0) || (code == 4))
        {
            // Automatic color
            return -1;
        }

        int intVal = this.getRgbInt(wb);

        // The middle term keeps green in place, while the outer terms move the low byte up and the
        // high byte down.
        int rgb = ((intVal & 0xff) << 16) + ((intVal & 0xff00) >> 8 << 8) + ((intVal & 0x00ff0000) >> 16);

        return rgb;
    }

    public Color toColor(Workbook wb, ChartContainer o)
    {
        // Uses the container's theme when one is given; otherwise resolves with a null theme.
        if (o != null)
        {
            return toColorResolved(wb, o.getTheme());
        }
        else
        {
            return toColorResolved(wb, null);
        }
    }

    public final Color toColorResolved(Workbook wb, Theme theme)
    {
        int colorType = getColorType();

        // Codes 0 and 4 map to types 0 and 1 and return an empty color here, before the code
        // switch.
        switch (colorType)
        {
            case 0:
            case 1:
            {
                // Automatic colors resolve to an empty color.
                return Color.empty();
            }
        }

        Color color = Color.empty();
        int intVal = getValue() & 0xFFFFFF;
        int code = flags & 0xFF & 0x0F;
        switch (code)
        {
            case 0:
                return Color.empty();
            case 1: // RGB
                // Forces full alpha onto the 24-bit value.
                color = Color.fromArgb(0xFF000000 | intVal);
                break;
            case 2: // theme color
                color = Color.fromArgb(0xFF, theme.getColor(intVal));
                break;
            case 3:
                // Code 3 is an index looked up with colorAt in the color map reached through
                // wb.i0().
                color = wb.i0().getColorMap().colorAt(intVal);
                break;
            case 4:
                return Color.empty();
            case 5: // theme color
                color = Color.fromArgb(0xFF, theme.getColor(intVal));
                break;
        }

        // Transforms run only after the base color is chosen, with the theme flag passed through
        // to applyEffects.
        if ((transforms != null) && (transforms.getCount() != 0))
        {
            color = transforms.applyEffects(color, hasThemeFlag());
        }

        return color;
    }

    /**
     * flags and modified always come from other; rgb comes from options.foregroundColor only when
     * other is the default foreground (type 4, index 12) and a foreground color is supplied, so
     * other's code is kept while the value is replaced.
     */
    public void copyLinked(CellColor other, CopyOptions options)
    {
        this.modified = other.modified;

        boolean fillForeground = false;
        if ((options != null) && (options.foregroundColor != null))
        {
            if (other.getColorType() == 4 && other.getValue() == 12)
            {
                fillForeground = true;
            }
        }

        if (fillForeground)
        {
            this.rgb = options.foregroundColor.rgb;
        }
        else
        {
            this.rgb = other.rgb;
        }

        this.flags = other.flags;

        if (other.transforms != null)
        {
            this.transforms = new EffectList();
            this.transforms.mergeFrom(other.transforms);
        }
        else
        {
            this.transforms = null;
        }
    }

    public void clearTransforms() { this.transforms = null; }

    public void copy(CellColor other)
    {
        copyFrom(other);
    }

    /**
     * Full copy, including the top byte of rgb and the theme bit; the fresh EffectList means later
     * edits to one color's list object do not reach the other.
     */
    public void copyFrom(CellColor other)
    {
        this.rgb = other.rgb;
        this.flags = other.flags;
        this.modified = other.modified;

        if (other.transforms != null)
        {
            this.transforms = new EffectList();
            this.transforms.mergeFrom(other.transforms);
        }
        else
        {
            this.transforms = null;
        }
    }

    public void copyStyle(CellColor other, CopyOptions options)
    {
        this.modified = other.modified;

        // isRef stays true unless options is given and keepReferences() returns false.
        boolean isRef = true;
        if ((options != null) && (options.keepReferences() == false))
        {
            isRef = false;
        }

        // Other's transforms are copied first so that the foreground branch can append its own
        // after them.
        if (other.transforms != null)
        {
            this.transforms = new EffectList();
            transforms.mergeFrom(other.transforms);
        }
        else
        {
            this.transforms = null;
        }

        if (isRef)
        {
            boolean fillForeground = false;

            if ((options != null) && (options.foregroundColor != null))
            {
                if ((other.getColorType() == 4) && (other.getValue() == 12))
                {
                    fillForeground = true;
                }
            }

            if (fillForeground)
            {
                // The default foreground is replaced by options.foregroundColor's code, value and
                // theme bit, and its transforms are appended to other's rather than replacing
                // them.
                this.flags = options.foregroundColor.flags;
                this.rgb = options.foregroundColor.rgb;

                if (options.foregroundColor.transforms != null)
                {
                    if (this.transforms == null)
                    {
                        this.transforms = new EffectList();
                    }

                    this.transforms.appendAll(options.foregroundColor.transforms);
                }
            }
            else
            {
                this.rgb = other.rgb;
                this.flags = other.flags;
            }

            return;
        }

        // This path is only reached with options non-null, since isRef is false only when options
        // is given. Indexed colors (type 3) are always converted to RGB; theme colors (type 4) are
        // converted unless keepThemeColors() is true.
        boolean rgbColorNeeded = false;
        if (other.getColorType() == 3)
        {
            rgbColorNeeded = true;
        }
        else if (other.getColorType() == 4)
        {
            if (!options.keepThemeColors())
            {
                rgbColorNeeded = true;
            }
        }

        if (rgbColorNeeded)
        {
            // Resolves against options.sourceWorkbook and stores code 1 (type 2); setColorInfo
            // keeps this color's own theme bit and top byte rather than other's.
            setColorInfo(2, other.getRgbInt(options.sourceWorkbook));

        }
        else
        {
            this.rgb = other.rgb;
            this.flags = other.flags;
        }
    }

    /**
     * needRgb is true only when src and dest are the same object. An indexed color copied across
     * workbooks is resolved against src and stored as RGB; left as an index, it would later be
     * looked up in dest's color map.
     */
    public void copyStyleFor(CellColor other, Workbook4 src, Workbook4 dest)
    {
        boolean needRgb = true;
        if (src != dest)
        {
            needRgb = false;
        }

        boolean rgbColor = false;
        if ((other.getColorType() == 3) && !needRgb)
        {
            rgbColor = true;
        }

        if (rgbColor)
        {
            setColorInfo(2, other.getRgbInt(src.getWorkbook()));
        }
        else
        {
            rgb = other.rgb;
            flags = other.flags;
        }

        if (other.transforms != null)
        {
            this.transforms = new EffectList();
            transforms.mergeFrom(other.transforms);
        }
        else
        {
            this.transforms = null;
        }

        this.modified = other.modified;
    }

    /**
     * true sets code 0 (type 0, automatic); false sets code 1 (type 2, RGB) and keeps the current
     * value; the theme bit is untouched in both cases.
     */
    public void setAutomaticFlag(boolean value)
    {
        flags = (byte)(flags & 0xF0);
        if (!value)
        {
            flags = (byte)(flags | 1);
        }
    }

    /**
     * Touches only bit 0x10 and leaves the storage code alone.
     */
    public void setThemeFlag(boolean value)
    {
        flags = (byte)(flags & 0xEF);
        if (value)
        {
            flags = (byte)(flags | 0x10);
        }
    }

    public boolean isAutomatic()
    {
        int colorType = getColorType();
        return (colorType == 0) || (colorType == 1);
    }

    public boolean hasThemeFlag()
    {
        return ((flags & 0xFF & 0x10) != 0);
    }

    public boolean isSchemeColor()
    {
        return (getColorType() == 4);
    }

    /**
     * Stricter than equalsStyle: compares the whole rgb including its top byte and the whole flags
     * byte including the theme bit, and a null transform list differs from an empty one.
     */
    public boolean isSameAs(CellColor other)
    {
        if (modified != other.modified) { return false; }
        if (modified) { return true; }

        if (rgb != other.rgb) { return false; }
        if (flags != other.flags) { return false; }

        if ((transforms == null) && (other.transforms == null)) { return true; }
        if ((transforms == null) || (other.transforms == null)) { return false; }

        if (transforms.sameValues(other.transforms) == false) { return false; }
        return true;
    }
    public boolean isModified() { return modified; }
    public void setModified(boolean value) { modified = value; }

    public EffectList getTransforms() { return transforms; }

    public EffectList getOrCreateTransforms()
    {
        if (transforms == null)
        {
            transforms = new EffectList();
        }

        return transforms;
    }

    public int getAlphaValue()
    {
        // Entry type 2 holds alpha; without a list or without that entry the color counts as fully
        // opaque (Config.opaqueAlpha).
        if (transforms == null) { return Config.opaqueAlpha; }

        int alphaVal = this.transforms.getValue(2, Config.opaqueAlpha);

        return alphaVal;
    }

    /**
     * Sets the theme flag and first removes every entry of types 0, 1, 21, 22, 23 and 24, so
     * repeated calls replace earlier values instead of piling up.
     */
    public void applyTransparency(double transparency)
    {
        this.setThemeFlag(true);

        EffectList at = this.getOrCreateTransforms();

        for (int i = 0; i < at.getCount(); i++)
        {
            IntPoint p = at.getEntry(i);
            int type = p.x;
            if ((type == 23) ||
                    (type == 24) ||
                    (type == 21) ||
                    (type == 22) ||
                    (type == 1) ||
                    (type == 0))
            {
                at.removeEntry(i);
                // Steps back after a removal because the later entries shift down one index.
                i--;
            }
        }

        if (transparency == 0)
        {
            // If zero we don't add anything. Existing transparency should have been removed listing above.
        }
        else if (transparency > 0)
        {
            // Positive t stores 21 = opaqueAlpha - m and 22 = m, which sum to opaqueAlpha as
            // getTransparencyFromTransforms expects; m = t * opaqueAlpha truncated, so t = 0.5
            // gives half of opaqueAlpha rounded down.
            int modVal = (int)(transparency * Config.opaqueAlpha);
            at.addEntry(21, Config.opaqueAlpha - modVal);
            at.addEntry(22, modVal);
        }
        else
        {
            // Negative t stores only a type-21 entry, which getTransparencyFromTransforms decodes
            // as a negative result.
            int modVal = (int)(Math.abs(transparency) * Config.opaqueAlpha);
            at.addEntry(21, Config.opaqueAlpha - modVal);
        }
    }

    /**
     * Installs an empty list if none exists, so after this call transforms is no longer null.
     */
    public boolean hasTransform(int type)
    {
        if (getOrCreateTransforms() == null) { return false; }

        for (int i = 0; i < getOrCreateTransforms().getCount(); i++)
        {
            IntPoint it = getOrCreateTransforms().getEntry(i);
            if (it.x == type) { return true; }
        }

        return false;
    }

    /**
     * Null and empty lists count as equal here, unlike in isSameAs.
     */
    public boolean sameTransforms(CellColor other)
    {
        if ((transforms == null) || (transforms.getCount() == 0))
        {
            if ((other.transforms == null) || (other.transforms.getCount() == 0)) { return true; }
            return false;
        }

        if ((other.transforms == null) || (other.transforms.getCount() == 0)) { return false; }

        return transforms.sameValues(other.transforms);
    }

    /**
     * Ignores modified, the top byte of rgb and the theme bit; an automatic color differs only
     * from a non-automatic one.
     */
    public boolean isDifferent(CellColor other)
    {
        if (this.isAutomatic())
        {
            if (other.isAutomatic()) { return false; }

            return true;
        }

        if (other.isAutomatic()) { return true; }

        if (this.getColorType() != other.getColorType()) { return true; }
        if ((this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF)) { return true; }

        if (!sameTransforms(other)) { return true; }

        return false;
    }

    /**
     * The inverse of isDifferent plus a check that both colors agree on modified.
     */
    public boolean equalsStyle(CellColor other)
    {
        if (this.isModified() != other.isModified()) { return false; }

        if (this.isAutomatic())
        {
            if (other.isAutomatic()) { return true; }
            return false;
        }

        if (other.isAutomatic()) { return false; }

        if (this.getColorType() != other.getColorType()) { return false; }
        if ((this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF)) { return false; }

        if (!sameTransforms(other)) { return false; }

        return true;
    }

    public boolean isSameColor(CellColor other, Workbook wbThis, Workbook wbOther)
    {
        // Without both workbooks nothing can be resolved, so the stored fields are compared
        // through equalsStyle.
        if ((wbThis == null) || (wbOther == null))
        {
            return equalsStyle(other);
        }

        int colorType1 = getColorType();
        int colorType2 = other.getColorType();

        switch (colorType1)
        {
            case 0:
            case 1:
                return ((colorType2 == 0) || (colorType2 == 1));
            case 2:
                switch (colorType2)
                {
                    case 2:
                        if ((this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF)) { return false; }
                        if (!sameTransforms(other)) { return false; }
                        return true;
                    // RGB (type 2) against indexed (type 3) compares resolved 24-bit values, each
                    // in its own workbook, so an index whose palette entry equals the RGB value
                    // matches.
                    case 3:
                        int color1 = this.getRgbInt(wbThis);
                        int color2 = other.getRgbInt(wbOther);
                        if (color1 == color2) { return true; }
                        return false;
                    default: return false;
                }
            case 3:
                switch (colorType2)
                {
                    case 3:
                        // Within one workbook the indexes are compared directly; across workbooks
                        // the resolved colors are compared, since the same index can resolve
                        // differently.
                        if (wbThis == wbOther)
                        {
                            if ((this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF)) { return false; }
                            return true;
                        }
                        else
                        {
                            int color1 = this.getRgbInt(wbThis);
                            int color2 = other.getRgbInt(wbOther);
                            if (color1 == color2) { return true; }
                            return false;
                        }
                    case 2:
                        int color1 = this.getRgbInt(wbThis);
                        int color2 = other.getRgbInt(wbOther);
                        if (color1 == color2) { return true; }
                        return false;
                    default:
                        return false;
                }
            // A theme color (type 4) matches only another theme color with the same index and
            // transforms, never a resolved RGB.
            case 4:
                switch (colorType2)
                {
                    case 4:
                        if ((this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF)) { return false; }
                        if (!sameTransforms(other)) { return false; }
                        return true;
                    default:
                        return false;
                }
        }

        return true;
    }

    /** True when the two colours differ once resolved against their workbooks. */
    public boolean differsFrom(CellColor other, Workbook wbThis, Workbook wbOther)
    {
        return !isSameColor(other, wbThis, wbOther);
    }

    /**
     * Follows the same case table as isSameColor but has no fallback for a null workbook.
     */
    public boolean isDifferentColor(CellColor other, Workbook wbThis, Workbook wbOther)
    {
        int colorType1 = getColorType();
        int colorType2 = other.getColorType();

        switch (colorType1)
        {
            case 0:
            case 1:
                return ((colorType2 != 0) && (colorType2 != 1));
            case 2:
                switch (colorType2)
                {
                    case 2:
                        return ((this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF)) || !sameTransforms(other);
                    case 3:
                        return this.getRgbInt(wbThis) != other.getRgbInt(wbOther);
                    default:
                        return true;
                }
            case 3:
                switch (colorType2)
                {
                    case 3:
                        if (wbThis == wbOther)
                        {
                            return (this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF);
                        }
                        return this.getRgbInt(wbThis) != other.getRgbInt(wbOther);
                    case 2:
                        return this.getRgbInt(wbThis) != other.getRgbInt(wbOther);
                    default:
                        return true;
                }
            case 4:
                switch (colorType2)
                {
                    case 4:
                        return ((this.rgb & 0xFFFFFF) != (other.rgb & 0xFFFFFF)) || !sameTransforms(other);
                    default:
                        return true;
                }
        }

        return false;
    }

    /**
     * For an automatic color, g matches if it is empty or the very same object as autoBackground
     * (reference comparison). Otherwise this color's resolved RGB is compared with g's, or with
     * autoBackground's when g is empty; alpha is ignored in both.
     */
    public boolean matchesColor(Color g, Color autoBackground, Workbook wb)
    {
        if (isAutomatic())
        {
            if (ColorChecks.isEmpty(g)) { return true; }

            if (g == autoBackground) { return true; }

            return false;
        }

        Color myColor = resolveColor(wb);
        if (ColorChecks.isEmpty(g)) { return (myColor.toArgb() & 0xFFFFFF) == (autoBackground.toArgb() & 0xFFFFFF); }

        return (myColor.toArgb() & 0xFFFFFF) == (g.toArgb() & 0xFFFFFF);
    }

    /** A placeholder colour (code 4) stands for the colour of the style that uses it. */
    public boolean isPlaceholder()
    {
        return (flags & 0x0F) == 4;
    }
}
