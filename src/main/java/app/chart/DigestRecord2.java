/*
 * Serializes a UserEntry into record 400: checksum in bytes 0 to 3, the 16-byte token at offset 4,
 * session date at offset 20, name from offset 28.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class DigestRecord2 extends RecordWriter4
{

    public DigestRecord2(UserEntry entry)
    {
        rowIndex = 400;
        int length = 32;
        if(entry.name != null)
            length = 32 + 2 * entry.name.length();
        data = new byte[length];
        System.arraycopy(ByteUtil.toBytes(entry.checksum), 0, data, 0, 4);
        System.arraycopy(entry.token, 0, data, 4, 16);
        writeDate(entry.session, 20);
        writeString(entry.name, 28);
    }
}
