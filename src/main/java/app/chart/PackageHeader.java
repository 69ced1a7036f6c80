/*
 * Packs a ChangeTrackingList into the 46-byte record 398: flag byte, 16-byte key, 16 bytes of salt
 * or key, minimum level, the constant 2, visibility flags at offset 42 and two timeout bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PackageHeader extends RecordWriter4
{

    public PackageHeader(ChangeTrackingList tracking)
    {
        rowIndex = 398;
        data = new byte[46];
        data[0] = 13;
        if(tracking.hidden)
            data[0] |= 2;
        System.arraycopy(tracking.key, 0, data, 2, 16);
        Object source;
        // Without a salt the key is written a second time, so bytes 18 to 33 are always filled.
        if(tracking.salt != null)
            source = tracking.salt;
        else
            source = tracking.key;
        System.arraycopy(source, 0, data, 18, 16);
        System.arraycopy(ByteUtil.toBytes(tracking.minLevel), 0, data, 34, 4);
        System.arraycopy(ByteUtil.toBytes(2), 0, data, 38, 4);
        // Bit 0 is set when not visible and bit 1 when the cache is dirty, so hidden and dirty
        // gives 3.
        int flags = tracking.visible ? 0 : 1;
        if(tracking.cacheDirty)
            flags |= 2;
        data[42] = (byte)flags;
        System.arraycopy(ByteUtil.toBytes(tracking.timeoutSeconds), 0, data, 44, 2);
    }
}
