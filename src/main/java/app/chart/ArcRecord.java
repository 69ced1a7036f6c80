/*
 * Builds a fixed-size arc sub-record. The constructor sets type 515 and length 14, and writeRecord
 * fills the payload.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ArcRecord extends SubRecord
{
    public ArcRecord()
    {
        setRecordType(515);
        setDataLength(14);
    }
    
    public void writeRecord(int centerX, int centerY, int radius,
                            double angleInRadians) {
        payload = new byte[14];
        // Only the first two bytes of each int's ByteUtil encoding are copied, so the centre and
        // radius sit at offsets 0, 2 and 4. The angle takes 8 bytes at offset 6.
        System.arraycopy(ByteUtil.toBytes(centerX), 0, payload, 0, 2);
        System.arraycopy(ByteUtil.toBytes(centerY), 0, payload, 2, 2);
        System.arraycopy(ByteUtil.toBytes(radius), 0, payload, 4, 2);
        System.arraycopy(ByteUtil.toBytes(angleInRadians), 0, payload, 6, 8);
    }
}
