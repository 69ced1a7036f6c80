/*
 * Builds a BIFF record of type 182 whose data holds one 6-byte entry per page break in pbList: the
 * break's index, its range end and a running counter.
 */
package app.chart;

import java.util.Iterator;
import app.biff.util.ByteUtil;

public class PageBreaksRecord extends BiffRecord
{

    public PageBreaksRecord()
    {
        setRecordType(182);
    }

    public void setPageBreaks(ItemList13 pbList)
    {
        int dataSize = pbList.size() * 6;

        setDataSize((short) dataSize);
        data = new byte[getDataSize()];

        // The counter starts at pbList.firstIndex and rises by one per entry, so three breaks give
        // 18 bytes with counters firstIndex to firstIndex + 2.
        int curIndex = pbList.firstIndex;
        int curOffset = 0;

        Iterator iterator = pbList.items.iterator();
        while (iterator.hasNext())
        {
            ShapeParent pb = (ShapeParent) iterator.next();

            byte[] bufIndex = ByteUtil.toBytes((short)pb.getIndex());
            System.arraycopy(bufIndex, 0, data, curOffset, 2);

            byte[] bufEndIndex = ByteUtil.toBytes(pb.range.end);
            System.arraycopy(bufEndIndex, 0, data, curOffset + 2, 2);

            byte[] bufCurIndex = ByteUtil.toBytes(curIndex);
            System.arraycopy(bufCurIndex, 0, data, curOffset + 4, 2);

            curOffset += 6;
            curIndex++;
        }
    }
}
