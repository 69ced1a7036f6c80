/*
 * Record 635 of 36 bytes: the given int at offset 0, then a rectangle read from the stream as
 * width and height ints and x and y shorts, written from offset 4.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class MimetypeRecord extends RecordWriter4
{

    public MimetypeRecord(int i, app.biff.util.io.ByteReader chartobject)
    {
        rowIndex = 635;
        data = new byte[36];
        Rectangle rectangle = new Rectangle();
        rectangle.width = chartobject.readInt();
        rectangle.height = chartobject.readInt();
        rectangle.x = chartobject.readShort();
        rectangle.y = chartobject.readShort();
        System.arraycopy(ByteUtil.toBytes(i), 0, data, 0, 4);
        BinaryRecords.writeRect(rectangle, data, 4);
    }
}
