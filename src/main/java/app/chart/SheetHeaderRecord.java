/*
 * Serializes SheetData into record 510: a flags byte, the entry count at offset 2, then either the
 * sheet name or four 0xFF bytes from offset 6.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class SheetHeaderRecord extends RecordWriter4
{

    public SheetHeaderRecord(SheetData sheetdata)
        throws Exception
    {
        byte noName[] = {
            -1, -1, -1, -1
        };
        rowIndex = 510;
        int length;
        if (sheetdata.getName() != null)
            length = 4 + (6 + 2 * sheetdata.getName().length());
        else
            length = 10;
        data = new byte[length];
        byte flags = 0;
        // Hidden sets bit 1 and selected bit 2, so both together give 6.
        if (sheetdata.isHidden())
            flags = 2;
        if (sheetdata.isSelected())
            flags |= 4;
        data[0] = flags;
        System.arraycopy(ByteUtil.toBytes(sheetdata.getEntries().getCount()), 0, data, 2, 4);
        if (sheetdata.getName() != null)
        {
            BinaryRecords.writeString(data, 6, sheetdata.getName());
            return;
        } else
        {
            System.arraycopy(noName, 0, data, 6, 4);
            return;
        }
    }
}
