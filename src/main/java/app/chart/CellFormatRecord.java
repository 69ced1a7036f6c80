/*
 * Fills a fixed 16-byte record of type 0x0208. The constructor allocates the buffer, and
 * fillFromStyle must come after it. It writes a CellValue's row, the given row and column ids and
 * the height as 2-byte fields, then option bytes and a packed style word; bytes 8 to 11 stay zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class CellFormatRecord extends BiffRecord 
{

    public CellFormatRecord ()
    {
        super.setRecordType(0x0208);
        this.setLength ((short)16);
        this.data = new byte[this.getLength ()];
    }

    public void fillFromStyle (CellValue bcs, int rowId, int colId)
    {
        System.arraycopy (ByteUtil.toBytes (bcs.row), 0, this.data, 0,
            2);
        System.arraycopy (ByteUtil.toBytes (rowId), 0, this.data, 2, 2);
        System.arraycopy (ByteUtil.toBytes (colId), 0, this.data, 4, 2);
        System.arraycopy (ByteUtil.toBytes ( (int) bcs.height), 0, this.data, 6, 2);

        this.data[12] = bcs.options;
        this.data[13] = 1;

        // low 12 bits: style index, high nibble: style flags.
        this.data[14] = (byte) (bcs.styleIndex & 0x0FF);
        // Example: styleIndex 0x123 puts 0x23 in byte 14 and 0x1 in the low nibble of byte 15, and
        // the next line ORs in the high nibble of styleFlags.
        this.data[15] = (byte) ( (bcs.styleIndex >> 8) & 0x0F);
        this.data[15] |= (byte) (bcs.styleFlags & 0x0F0);
    }

}
