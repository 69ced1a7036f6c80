/*
 * A shape format that also carries a property bit mask, a sequence number and several flags.
 * hasMask tests bits and addMask sets bits in mask, and copyFrom copies these fields before
 * handing off to the base copy.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class ExtendedFormat extends BaseShape {
    public int mask;
    public boolean flagS;
    public int sequence;
    public boolean flagU;
    public boolean flagV;
    public boolean flagW;
    
    public ExtendedFormat(Workbook wb, CellFormat2 style, int styleIndex) {
        super(wb, style, styleIndex);
        flagS = false;
        sequence = 1;
        flagU = false;
        flagV = false;
        flagW = false;
    }

    @Override
    public void copyFrom(BaseShape vo, CopyOptions ptm) {
        // The cast requires vo to be an ExtendedFormat; any other type throws ClassCastException.
        ExtendedFormat xfi = (ExtendedFormat) vo;
        mask = xfi.mask;
        flagS = xfi.flagS;
        sequence = xfi.sequence;
        flagU = xfi.flagU;
        flagV = xfi.flagV;
        flagW = xfi.flagW;
        super.copyFrom(vo, ptm);
    }

    public boolean hasMask(int nProp) {
        // True when any bit of nProp is set in mask. Example: mask 0b0101 and nProp 0b0110 share
        // bit 0b0100, so the result is true.
        return (nProp & mask) != 0;
    }

    public void addMask(int nProp) {
        mask |= nProp;
    }
}
