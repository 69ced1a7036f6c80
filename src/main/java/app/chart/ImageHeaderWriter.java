/*
 * Packs a CellFormat into a 16-byte record body in data, and the constructor fixes rowIndex at 47.
 * Bytes 0 to 9 carry the row and column bounds and the parent index. Bytes 10 to 12 carry the
 * font, format and alignment, byte 13 the style flags and byte 14 the line flags. Byte 15 is never
 * written and stays 0.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ImageHeaderWriter extends RecordWriter4
{
    public ImageHeaderWriter() {
        this.rowIndex = 47;
    }
    
    public void writeHeader(final CellFormat cellFormat) {
        // A new array is allocated on every call, so nothing from an earlier header survives.
        this.data = new byte[16];
        if (!cellFormat.relative) {
            // A format that is not relative stores -1 in both of the first two bytes in place of
            // firstRow.
            this.data[0] = -1;
            this.data[1] = -1;
        }
        else {
            System.arraycopy(ByteUtil.toBytes(cellFormat.firstRow), 0, this.data, 0, 2);
        }
        System.arraycopy(ByteUtil.toBytes(cellFormat.firstCol), 0, this.data, 2, 2);
        // A lastRow above 4 is stored one lower, so 9 is written as 8, while 4 is written as 4.
        if (cellFormat.lastRow > 4) {
            System.arraycopy(ByteUtil.toBytes(cellFormat.lastRow - 1), 0, this.data, 4, 2);
        }
        else {
            System.arraycopy(ByteUtil.toBytes(cellFormat.lastRow), 0, this.data, 4, 2);
        }
        System.arraycopy(ByteUtil.toBytes(cellFormat.lastCol), 0, this.data, 6, 2);
        System.arraycopy(ByteUtil.toBytes(cellFormat.parentIndex), 0, this.data, 8, 2);
        final CellFormat3 format = cellFormat.format;
        final ColorProfile colorProfile = cellFormat.colorProfile;
        int styleFlags;
        // A colorProfile takes precedence over format; without one, bytes 10 and 11 stay 0.
        if (colorProfile != null) {
            this.data[10] = (byte)colorProfile.getFontIndex();
            this.data[11] = (byte)cellFormat.colorProfile.getFormatIndex();
            // The horizontal bits fill the low bits, the vertical bits start at bit 3, and 0x40
            // marks wrapping.
            int alignBits = 0 | (BitUtils.horizontalBits(colorProfile.horizontal) | BitUtils.verticalBits(colorProfile.vertical) << 3);
            if (colorProfile.isWrapped()) {
                alignBits |= 0x40;
            }
            this.data[12] = (byte)alignBits;
            styleFlags = 0;
            if (colorProfile.isLocked()) {
                styleFlags |= 0x1;
            }
            // Border style 1 sets 0x4, style 2 sets 0x8, and any other style sets neither bit.
            if (colorProfile.getBorderStyle() == 1) {
                styleFlags |= 0x4;
            }
            else if (colorProfile.getBorderStyle() == 2) {
                styleFlags |= 0x8;
            }
        }
        else {
            final int horizontalAlign = format.getHorizontalAlign();
            final int verticalAlign = format.getVerticalAlign();
            final int alignBits = 0 | (BitUtils.horizontalBits(horizontalAlign) | BitUtils.verticalBits(verticalAlign) << 3);
            this.data[12] = (byte)alignBits;
            styleFlags = 0;
            if (format.isLocked()) {
                styleFlags |= 0x1;
            }
            if (format.getBorderStyle() == 1) {
                styleFlags |= 0x4;
            }
            else if (format.getBorderStyle() == 2) {
                styleFlags |= 0x8;
            }
        }
        if (cellFormat.fill != null) {
            if (cellFormat.fill.solid) {
                styleFlags |= 0x10;
            }
            if (cellFormat.fill.patterned) {
                styleFlags |= 0x20;
            }
        }
        else {
            // A missing fill sets 0x10, the same bit that a solid fill sets.
            styleFlags |= 0x10;
        }
        if (cellFormat.hidden) {
            styleFlags |= 0x80;
        }
        this.data[13] = (byte)styleFlags;
        int lineFlags = 0;
        // Relative formats set a bit for each true flag and never use top or diagonal. Other
        // formats set a bit for each false flag and use all six bits from 0x1 to 0x20.
        if (cellFormat.relative) {
            if (cellFormat.fixed) {
                lineFlags |= 0x1;
            }
            if (cellFormat.leftLine) {
                lineFlags |= 0x2;
            }
            if (cellFormat.rightLine) {
                lineFlags |= 0x4;
            }
            if (cellFormat.bottomLine) {
                lineFlags |= 0x20;
            }
        }
        else {
            if (!cellFormat.fixed) {
                lineFlags |= 0x1;
            }
            if (!cellFormat.leftLine) {
                lineFlags |= 0x2;
            }
            if (!cellFormat.rightLine) {
                lineFlags |= 0x4;
            }
            if (!cellFormat.topLine) {
                lineFlags |= 0x8;
            }
            if (!cellFormat.diagonal) {
                lineFlags |= 0x10;
            }
            if (!cellFormat.bottomLine) {
                lineFlags |= 0x20;
            }
        }
        this.data[14] = (byte)lineFlags;
    }
}
