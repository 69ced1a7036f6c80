/*
 * Holds a data bar's negative bar format: a fill colour and a border colour, each with an int
 * type, plus the workbook used to resolve them. The fill colour lives in fontStyle and fontSize,
 * and the border colour in borderStyle and borderWidth. The getColor and getBorderColor accessor
 * pairs read and write those same four fields. toCellStyle and toBorderCellStyle turn the stored
 * colours into concrete colours against the workbook.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class CellStyleHolder
{
    public Workbook workbook;
    public CellColor fontStyle;
    public int fontSize;
    public CellColor borderStyle;
    public int borderWidth;

    /**
     * Both colours start with colour info kind 2, and both types start at 1, so a new holder
     * follows the positive bar's colours until a type is set to 0.
     */
    public CellStyleHolder(final ChartFormat set)
    {
        this.workbook = set.workbook;
        this.fontStyle = new CellColor(false);
        this.fontStyle.setColorInfo(2, 0);
        this.fontSize = 1;
        this.borderStyle = new CellColor(false);
        this.borderStyle.setColorInfo(2, 16711680);
        this.borderWidth = 1;
    }

    public void setBorderWidth(final int width)
    {
        this.borderWidth = width;
    }

    public void setBorderStyle(final CellColor color)
    {
        this.borderStyle = color;
    }

    public CellColor getBorderStyle()
    {
        return this.borderStyle;
    }

    public int getBorderWidth()
    {
        return this.borderWidth;
    }

    public void setFontStyle(final CellColor color)
    {
        this.fontStyle = color;
    }

    public CellColor getFontStyle()
    {
        return this.fontStyle;
    }

    public void setFontSize(final int sz)
    {
        this.fontSize = sz;
    }

    public int getFontSize()
    {
        return this.fontSize;
    }

    /**
     * As a data bar's negative bar format: the fill colour and its type (fontStyle, fontSize) and the
     * border colour and its type (borderStyle, borderWidth); type 0 uses the colour, 1 (the default)
     * the positive bar's.
     */
    public CellColor getColor()
    {
        return getFontStyle();
    }

    public int getColorType()
    {
        return getFontSize();
    }

    public void setColorType(final int type)
    {
        setFontSize(type);
    }

    public CellColor getBorderColor()
    {
        return getBorderStyle();
    }

    public int getBorderColorType()
    {
        return getBorderWidth();
    }

    public void setBorderColorType(final int type)
    {
        setBorderWidth(type);
    }

    /**
     * Only references are assigned, so afterwards both holders share the same CellColor objects
     * and changing one colour object affects both.
     */
    public void copyFrom(final CellStyleHolder x)
    {
        this.workbook = x.workbook;
        this.fontStyle = x.fontStyle;
        this.fontSize = x.fontSize;
        this.borderStyle = x.borderStyle;
        this.borderWidth = x.borderWidth;
    }

    /**
     * Resolves the fill colour against the workbook held here, which copyFrom may have replaced
     * with the source holder's workbook.
     */
    public Color toCellStyle()
    {
        return this.fontStyle.resolveColor(this.workbook);
    }

    public Color toBorderCellStyle()
    {
        return this.borderStyle.resolveColor(this.workbook);
    }
}
