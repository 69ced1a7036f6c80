/*
 * Holds per-element settings for a worksheet-owned element: two packed flag words, a
 * selector-indexed table of sizes, wrap mode, spacing and alignment, plus helper objects created
 * on demand. The short state carries bits set and read through the setFlagN and isFlagN pairs,
 * while flagBits carries a separate set through setRFlagN and isFlagRN. The brush, pen, path
 * state, geometry, fill style and shadow are created on first access and bound to the owning
 * worksheet. Callers should use those getters rather than the fields, which may still be null.
 */
package app.chart;

import app.biff.util.GradientSpec;

public class ElementState
{
    public StyleTable2 ac_PathState;
    public CellRange2 ac_metricMountain = new CellRange2();

    /**
     * Only 0, 1 or 2 are stored through setWrapMode.
     */
    public byte wrapMode;
    /**
     * Bit flags managed by the setFlagN and isFlagN methods; each setter masks, then casts back to
     * short.
     */
    public short state;

    public Worksheet owner;
    /** The relationship id of the view's printer settings part, as the sheet reader (BiffSheetReader2) reads it. */
    public String printerSettingsRelId;

    public int spacing;
    public int alignment;
    /**
     * Picks which slot of sizes getSize and setSize use; a selector outside 0..2 reads as 100 and
     * ignores writes.
     */
    public int selector = 0;
    public int[] sizes = { 100, 60, 100 };
    public boolean visible = true;

    /**
     * Overwritten by the constructor with the owner's maximum level plus one.
     */
    public int depth = 1;
    public double minWidth = -1;
    public double minHeight = -1;
    /**
     * Plain stored value; setLineLimit does not touch it and writes to tracker instead.
     */
    public int limit = 64;
    /**
     * Created non-automatic by the constructor; setLineLimit writes it and measureCount reads it.
     */
    public CellColor tracker;
    public TableRangeList fillStyle;
    public ColumnBreakList shadow;

    public DialogSheet geometry;
    public BrushSettings brush;
    public boolean locked = false;
    public PenSettings pen;
    public GlyphSet glyphSet;
    /**
     * The default 0xB6 has bits 0x02, 0x04, 0x10, 0x20 and 0x80 set and 0x01, 0x08 and 0x100
     * clear. So isFlagR2, R4, R10 and R80 start true, R1 and R8 start false, and isFlagR100Clear
     * starts true.
     */
    public int flagBits = 0xB6;

    public String text;

    public ElementState(Worksheet parent)
    {
        owner = parent;
        tracker = new CellColor(false);
        // Depth is copied from the parent once, so later level changes on the worksheet do not
        // update it.
        depth = parent.getMaxLevel() + 1;
        state = 0;
    }

    public boolean isFlag200()
    {
        return (state & 0x200) != 0;
    }

    public boolean isFlag400()
    {
        return (state & 0x400) != 0;
    }

    public boolean isFlag800()
    {
        return (state & 0x800) != 0;
    }

    public boolean isFlag1000()
    {
        return (state & 0x1000) != 0;
    }

    public void setAlignment(int value)
    {
        alignment = value;
    }

    public void setFlag1(boolean value)
    {
        // Each setFlagN sets or clears one bit of state and leaves the others; e.g.
        // setFlag1(false) on 0x0003 gives 0x0002.
        state = (short) (value? state | 0x0001 : state & ~0x0001);
    }

    public boolean isFlagR1()
    {
        // The R getters mask flagBits to its low 16 bits before testing a bit.
        return (flagBits & 0xFFFF & 0x0001) != 0;
    }

    public boolean isFlagR2()
    {
        return (flagBits & 0xFFFF & 0x0002) != 0;
    }

    public boolean isFlagR4()
    {
        return (flagBits & 0xFFFF & 0x0004) != 0;
    }

    public boolean isFlagR8()
    {
        return (flagBits & 0xFFFF & 0x0008) != 0;
    }

    public boolean isFlagR10()
    {
        return (flagBits & 0xFFFF & 0x0010) != 0;
    }

    public boolean isFlagR80()
    {
        return (flagBits & 0xFFFF & 0x0080) != 0;
    }

    public boolean isFlagR100Clear()
    {
        // Inverted sense: true when bit 0x100 is clear, which matches setRFlag100 clearing the bit
        // on true.
        return (flagBits & 0xFFFF & 0x0100) == 0;
    }

    public void setSpacing(int value)
    {
        // The assignment follows the check, so if the check throws, the old spacing is kept.
        ShapeValidator.checkSpacing(value);
        spacing = value;
    }

    public void setFlag2(boolean value)
    {
        state = (short) (value? state | 0x0002 : state & ~0x0002);
    }

    public void setSize(int value)
    {
        // Values outside 10..400 inclusive are ignored without error.
        if (value < 10 || value > 400)
            return;

        switch (this.selector)
        {
            case 0:
                sizes[0] = value;
                break;
            case 1:
                sizes[1] = value;
                break;
            case 2:
                sizes[2] = value;
                break;
            default:
                break;
        }
    }

    public void setFlag4(boolean value)
    {
        state = (short) (value? state | 0x0004 : state & ~0x0004);
    }

    public int[] getSizes()
    {
        // Returns the live array, so callers can change the stored sizes directly.
        return sizes;
    }

    public int getSize()
    {
        switch (selector)
        {
            case 0:
                return sizes[0];
            case 1:
                return sizes[1];
            case 2:
                return sizes[2];
            default:
                return 100;
        }
    }

    public void setSelector(int value)
    {
        selector = value;
    }

    public void setFlag8(boolean value)
    {
        state = (short) (value? state | 0x0008 : state & ~0x0008);
    }

    public int getSelector()
    {
        return selector;
    }

    public void setWrapMode(int value)
    {
        // Any value outside 0..2 leaves the current mode unchanged.
        switch (value)
        {
            case 0:
                wrapMode = 0;
                break;
            case 1:
                wrapMode = 1;
                break;
            case 2:
                wrapMode = 2;
                break;
        }
    }

    public void setFlag20(boolean value)
    {
        state = (short) (value? state | 0x0020 : state & ~0x0020);
    }

    public int getWrapMode()
    {
        // Any other stored byte, which only a direct field write can produce, reads as 0.
        switch (wrapMode)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
        return 0;
    }

    public void setLineLimit(int value)
    {
        // Values of 64 or more switch the tracker to automatic; lower values go to setColorInfo
        // with 3 as the first argument.
        if (value >= 64)
            tracker.setAutomaticFlag(true);
        else
            tracker.setColorInfo(3, value);
    }

    public void setFlag80(boolean value)
    {
        state = (short) (value? state | 0x0080 : state & ~0x0080);
    }

    public void setLimit(int value)
    {
        limit = value;
    }

    public void setFlag100(boolean value)
    {
        state = (short) (value? state | 0x0100 : state & ~0x0100);
    }

    public boolean isVisible()
    {
        return visible;
    }

    public int measureCount()
    {
        // An automatic tracker reports 64 without consulting the palette; otherwise the owner's
        // palette lookup decides, with 64 passed along.
        if (tracker.isAutomatic())
            return 64;

        boolean[] ref_changed = { false };

        int result = tracker.findPaletteIndex(owner.getPalette(), 64, false, ref_changed);

        boolean changed = ref_changed[0];

        return result;
    }

    public void setFlag200(boolean value)
    {
        state = (short) (value? state | 0x0200 : state & ~0x0200);
    }

    public int getLimit()
    {
        return limit;
    }

    public void setFlag400(boolean value)
    {
        state = (short) (value? state | 0x0400 : state & ~0x0400);
    }

    public int getPathCount()
    {
        // Reports 0 without creating the path state, unlike getPathState.
        if (ac_PathState == null)
            return 0;
        return ac_PathState.getCount();
    }

    public void setFlag800(boolean value)
    {
        state = (short) (value? state | 0x0800 : state & ~0x0800);
    }

    public StyleTable2 getPathState()
    {
        // Created on the first call with this element as its second argument, then reused.
        if (ac_PathState == null)
            ac_PathState = new StyleTable2(owner, this);
        return ac_PathState;
    }

    public void setFlag1000(boolean value)
    {
        state = (short) (value? state | 0x1000 : state & ~0x1000);
    }

    public BrushSettings getBrush()
    {
        if (brush == null)
            brush = new BrushSettings(owner);
        return brush;
    }

    public void setRFlag1(boolean value)
    {
        // Clearing masks with a 16-bit constant, so bits above 0xFFFF are dropped as well; setting
        // keeps them.
        flagBits = value? flagBits|0x0001 : flagBits&0xFFFE;
    }

    public PenSettings getPen()
    {
        if (pen == null)
            pen = new PenSettings(owner);
        return pen;
    }

    public void setRFlag2(boolean value)
    {
        flagBits = value? flagBits|0x0002 : flagBits&0xFFFD;
    }

    public DialogSheet getGeometry()
    {
        if (geometry == null)
            geometry = new DialogSheet(owner, this);
        return geometry;
    }

    public void setRFlag4(boolean value)
    {
        flagBits = value? flagBits|0x0004 : flagBits&0xFFFB;
    }

    public TableRangeList getFillStyle()
    {
        if (fillStyle == null)
            fillStyle = new TableRangeList();
        return fillStyle;
    }

    public void setRFlag8(boolean value)
    {
        flagBits = value? flagBits|0x0008 : flagBits&0xFFF7;
    }

    public ColumnBreakList getShadow()
    {
        if (shadow == null)
            shadow = new ColumnBreakList();
        return shadow;
    }

    public void setRFlag100(boolean value)
    {
        // Inverted: true clears bit 0x100 and false sets it.
        flagBits = value? flagBits&0xFEFF : flagBits|0x0100;
    }

    public GlyphSet getGlyphSet()
    {
        // Not created on demand; returns null until the field is assigned directly.
        return glyphSet;
    }

    public void setRFlag10(boolean value)
    {
        flagBits = value? flagBits|0x0010 : flagBits&0xFFEF;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public void setRFlag80(boolean value)
    {
        flagBits = value? flagBits|0x0080 : flagBits&0xFF7F;
    }

    public int getSpacing()
    {
        return spacing;
    }

    public void setVisible(boolean value)
    {
        visible = value;
    }

    public boolean isFlag1()
    {
        return (state & 0x0001) != 0;
    }

    public boolean isFlag2()
    {
        return (state & 0x0002) != 0;
    }

    public boolean isFlag4()
    {
        return (state & 0x0004) != 0;
    }

    public boolean isFlag8()
    {
        return (state & 0x0008) != 0;
    }

    public boolean isFlag20()
    {
        return (state & 0x0020) != 0;
    }

    public boolean isFlag80()
    {
        return (state & 0x0080) != 0;
    }

    public boolean isFlag100()
    {
        return (state & 0x0100) != 0;
    }

    public GradientSpec gradient;
}
