/*
 * Shape subclass that stores a bit set of flags along with bracket, separator and depth settings.
 * Without other input these settings are round brackets, no separator, a pipe union separator and
 * depth zero. copyFrom takes these settings from another instance before running the base copy,
 * and the flag helpers test and set bits in the one shared int.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class BracketedFormat
extends BaseShape {
    public int flags;
    public String openBracket;
    public String closeBracket;
    public boolean useSeparator;
    public String unionSeparator;
    public int depth;

    public BracketedFormat(Workbook workbook, CellFormat2 cellFormat2, int index) {
        super(workbook, cellFormat2, index);
        this.openBracket = "(";
        this.closeBracket = ")";
        this.useSeparator = false;
        this.unionSeparator = "|";
        this.depth = 0;
    }

    @Override
    public void copyFrom(BaseShape baseShape, CopyOptions copyOptions) {
        // The cast throws ClassCastException when the source is some other BaseShape subtype.
        BracketedFormat bracketedFormat = (BracketedFormat)baseShape;
        this.flags = bracketedFormat.flags;
        this.openBracket = bracketedFormat.openBracket;
        this.closeBracket = bracketedFormat.closeBracket;
        this.useSeparator = bracketedFormat.useSeparator;
        this.unionSeparator = bracketedFormat.unionSeparator;
        this.depth = bracketedFormat.depth;
        super.copyFrom(baseShape, copyOptions);
    }

    public boolean hasFlag(int flag) {
        // True if any bit of the mask is set; with flags 0b0101, mask 0b0110 gives true and mask
        // 0b1010 gives false.
        return (flag & this.flags) != 0;
    }

    public void addFlag(int flags) {
        // Bits are only ORed in; no caller here can clear one.
        this.flags = flags | this.flags;
    }
}
