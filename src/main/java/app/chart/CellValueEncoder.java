package app.chart;

import app.biff.util.ByteUtil;
import java.util.HashMap;

public class CellValueEncoder extends RecordWriter4 {
    // Writes record type, size, optional column, mapped style index and value; returns the bytes written.
    public static int encode(byte[] bArr, boolean z, Cell cell3, HashMap hashMap) {
        // Type 6 stores a 4-byte int and every other type an 8-byte double. Byte 1 is the body
        // size. With a column, an int record is 14 bytes and a double is 18, so bArr needs at
        // least 18 bytes. A style index missing from hashMap throws NullPointerException on
        // unboxing.
        int i = cell3.valueType;
        int i2 = 2;
        if (i == 6) {
            if (z) {
                bArr[0] = 2;
                bArr[1] = 12;
                System.arraycopy(ByteUtil.toBytes(cell3.getColumn()), 0, bArr, 2, 4);
                i2 = 6;
            } else {
                bArr[0] = 13;
                bArr[1] = 8;
            }
            System.arraycopy(ByteUtil.toBytes(((Integer) hashMap.get(Integer.valueOf(cell3.getStyleIndex()))).intValue()), 0, bArr, i2, 4);
            int i3 = i2 + 4;
            System.arraycopy(ByteUtil.toBytes(((Integer) cell3.rawValue).intValue()), 0, bArr, i3, 4);
            return i3 + 4;
        }
        if (z) {
            bArr[0] = 5;
            bArr[1] = 16;
            System.arraycopy(ByteUtil.toBytes(cell3.getColumn()), 0, bArr, 2, 4);
            i2 = 6;
        } else {
            bArr[0] = 16;
            bArr[1] = 12;
        }
        System.arraycopy(ByteUtil.toBytes(((Integer) hashMap.get(Integer.valueOf(cell3.getStyleIndex()))).intValue()), 0, bArr, i2, 4);
        int i4 = i2 + 4;
        System.arraycopy(ByteUtil.toBytes(((Double) cell3.rawValue).doubleValue()), 0, bArr, i4, 8);
        return i4 + 8;
    }
}
