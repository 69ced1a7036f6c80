/*
 * Builds a style description from a cell format: it picks a name, records a parent style name, and
 * decides which property groups differ enough to matter. Named formats keep their style name, with
 * the "Normal" style renamed "Default" and treated as default. Unnamed formats get a generated
 * "ce" name and look up a parent format, which becomes the baseline for comparison. Where the
 * parent does not apply a group, the workbook's default format is used instead. The constructor
 * does all the work; the accessors only return fields it set.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;

public class StyleInfo2
{
   
    public CellFormat3 source;
    public boolean alignmentChanged;
    public boolean fontChanged;
    public boolean borderChanged;
    public boolean protectionChanged;

    public PatternInfo patternInfo;
    public String parentName;
    public String nameKey;
    public String name;

    public static final ExtensionLookup normalStyleName = new ExtensionLookup("Normal");

    public StyleInfo2(CellFormat3 xf, int index)
    {
        boolean isDefault = false;
        CellFormat3 parentXF = null;
        if(xf.getStyleName()!=null)
        {
            name  = xf.getStyleName();

            // A match on the single "Normal" entry makes this the default style, which later gets
            // every change flag set to true.
            isDefault = normalStyleName.indexOf(name)==0;
            if (isDefault)
            {
                name = "Default";
            }
        }
        else
        {
            // Only unnamed formats look for a parent, so parentXF stays null for named styles and
            // their groups are never compared against one.
            name = "ce" + IndexText.format(index);

            // An out-of-range or negative parent index leaves parentXF null and parentName unset.
            if (xf.parentIndex >= 0 && xf.parentIndex >= 0 && xf.parentIndex < xf.getBook().getFormats().size())
            {
                parentXF = xf.getBook().getFormats().get(xf.parentIndex);
                if (normalStyleName.indexOf(parentXF.getStyleName()) != 0)
                {
                    setParentName(parentXF.getStyleName());
                }
                else
                {
                    setParentName("Default");
                }
            }
        }

        CellFormat3 defaultXF = xf.getBook().getDefaultFormat();

        // A format's own fill is kept as is. Otherwise, with a parent, the fill is kept only if it
        // has a non-zero pattern type and differs from the baseline fill. That baseline is the
        // parent's fill, or the workbook default fill when the parent has none.
        if (xf.hasFill())
        {
            this.patternInfo = new PatternInfo(xf.getFill());
        }
        else if (parentXF != null && xf.getFillColor()!=null)
        {
            Cell2 xfCellPattern = null;

            if (parentXF.hasFill())
            {
                xfCellPattern = parentXF.getFill();
            }
            else
            {
                xfCellPattern = xf.getBook().getDefaultFill();
            }
            if (xf.getFill().getPatternType()!=0 && !xf.getFill().isSameAs(xfCellPattern, xf.getBook().getCellsWorkbook(), xf.getBook().getCellsWorkbook()))
            {
                this.patternInfo = new PatternInfo(xf.getFill());
            }
        }

        // Single-element arrays serve as out parameters that getNumberFormat fills in.
        int[] formatIndexRef = new int[]{0};
        String[] nameRef = new String[]{null};
        xf.getNumberFormat(formatIndexRef, nameRef);
        int formatIndex = formatIndexRef[0];
        String formatName = nameRef[0];
        source = xf;

        // nameKey stays null unless the format applies its own number format or differs from the
        // parent's. For example, index 14 under a parent with 14 gives no key, but under a parent
        // with 0 gives "N14".
        if (xf.isNumberFormatApplied())
        {
            nameKey = "N" + formatIndex;
        }
        else if (parentXF != null && formatIndex != parentXF.getFormatIndex())
        {
            nameKey = "N" + formatIndex;
        }

        if (isDefault)
        {
            alignmentChanged = true;
            fontChanged = true;
            borderChanged = true;
            protectionChanged = true;
        }
        else
        {
            
            // Each group starts from the format's own applied flag. If that flag is false and a
            // parent exists, the group is compared with the parent when the parent applies it, or
            // else with the default format.
            alignmentChanged = this.source.isAlignmentApplied();
            if(alignmentChanged || parentXF==null)
            {

            }
            else
            {
                CellFormat3 parentXFRef;
                if(parentXF.isAlignmentApplied())
                    parentXFRef = parentXF;
                else
                    parentXFRef = defaultXF;
                alignmentChanged = xf.getHorizontalAlignment() != parentXFRef.getHorizontalAlignment() || xf.getVerticalAlignment() != parentXFRef.getVerticalAlignment() || xf.getIndent() != parentXFRef.getIndent() || xf.getWrapping() != parentXFRef.getWrapping() || xf.getRotation() != parentXFRef.getRotation() || xf.getShrinking() != parentXFRef.getShrinking() || xf.getReadingOrder() != parentXFRef.getReadingOrder();
            }
            
            fontChanged = this.source.isFontApplied();
            if (fontChanged || parentXF == null)
            {

            } else
            {
                // Unlike the other groups, font is not compared value by value: it counts as
                // changed when the parent applies no font but this format uses its own.
                fontChanged = !parentXF.isFontApplied() && xf.usesOwnFont();
            }

            borderChanged = this.source.isBorderApplied();
            if (borderChanged || parentXF == null)
            {

            } else
            {
                CellFormat3 parentXFRef;                             
                if(parentXF.isBorderApplied())
                    parentXFRef = parentXF;
                else
                    parentXFRef = defaultXF;
                borderChanged = xf.getBorderLines() != parentXFRef.getBorderLines() || xf.getDiagonalLines() != parentXFRef.getDiagonalLines();
            }
            
            protectionChanged = this.source.isProtectionApplied();
            if (protectionChanged || parentXF == null)
            {

            } else
            {
                CellFormat3 parentXFRef;                             
                if(parentXF.isProtectionApplied())
                    parentXFRef = parentXF;
                else
                    parentXFRef = defaultXF;
                protectionChanged = xf.getProtection() != parentXFRef.getProtection();
            }

        }

    }

    public String getName()
    {
        return name;
    }
    public void setParentName(String d)
    {
        parentName = d;
    }

    public String getParentName()
    {
        return parentName;
    }
    

}
