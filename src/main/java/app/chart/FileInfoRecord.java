/*
 * Fills the 38-byte payload of a type-2197 sub-record from a dialog model and a rectangle: a flag
 * byte, four rectangle edges and the dialog's item count.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class FileInfoRecord extends SubRecord
{

    public FileInfoRecord()
    {
        setRecordType(2197);
    }

    public void fillRecord(DialogModel dialog, Rectangle rect)
    {
        setLength(38);
        data = new byte[getLength()];
        // Bytes 0 and 1 are 0x95 and 0x08, which read low byte first give 0x0895 = 2197, the
        // record type again.
        data[0] = -107;
        data[1] = 8;
        // Byte 12 collects flags: 1 visible, 2 locked, 4 non-zero style, and 16 (2 shifted left by
        // 3) when the owner is a Header.
        if(dialog.isVisible())
        {
            data[12] |= 1;
        }
        if(dialog.isLocked())
        {
            data[12] |= 2;
        }
        if(dialog.style != 0)
        {
            data[12] |= 4;
        }
        data[12] |= (byte)(dialog.getOwner() instanceof Header ? 2 : 0) << 3;

        // The edges go to offsets 14, 18, 22 and 26 and the item count to 30, four bytes each;
        // every other byte stays zero from the new array.
        System.arraycopy(ByteUtil.toBytes(rect.left), 0, data, 14, 4);
        System.arraycopy(ByteUtil.toBytes(rect.top), 0, data, 18, 4);
        System.arraycopy(ByteUtil.toBytes(rect.right), 0, data, 22, 4);
        System.arraycopy(ByteUtil.toBytes(rect.bottom), 0, data, 26, 4);

        System.arraycopy(ByteUtil.toBytes(dialog.getItems().getCount()), 0, data, 30, 4);
    }
}
