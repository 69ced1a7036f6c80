package app.chart;

/**
 * A cell format (XF) of the binary styles part (record 47) as read, before it becomes a CellFormat3: its parent
 * style, the number format, font, fill and border indexes, the alignment, protection and which parts apply.
 */
public class CellFormatRecord3 {
    public short parent;
    public short fontIndex;
    public short cellIndex;
    public short fillIndex;
    public short borderIndex;
    public int rotation;
    public int indent;
    public int horizontalAlign;
    public int verticalAlign;
    public boolean wrapText;
    public boolean shrinkToFit;
    public int textDirection;
    public boolean hidden;
    public boolean locked;
    public boolean quotePrefix;
    public boolean applyNumberFormat;
    public boolean applyFont;
    public boolean applyAlignment;
    public boolean applyBorder;
    public boolean applyFill;
    public boolean applyProtection;
}
