package app.chart;

import app.biff.util.ByteUtil;
import java.util.HashMap;

public class CellValueEncoder extends RecordWriter4 {
    // Writes record type, size, optional column, mapped style index and value; returns the bytes written.
    public static int encode(byte[] buffer, boolean withColumn, Cell cell, HashMap styleIndexes) {
        // Type 6 stores a 4-byte int and every other type an 8-byte double. Byte 1 is the body
        // size. With a column, an int record is 14 bytes and a double is 18, so buffer needs at
        // least 18 bytes. A style index missing from styleIndexes throws NullPointerException on
        // unboxing.
        int valueType = cell.valueType;
        int pos = 2;
        if (valueType == 6) {
            if (withColumn) {
                buffer[0] = 2;
                buffer[1] = 12;
                System.arraycopy(ByteUtil.toBytes(cell.getColumn()), 0, buffer, 2, 4);
                pos = 6;
            } else {
                buffer[0] = 13;
                buffer[1] = 8;
            }
            System.arraycopy(ByteUtil.toBytes(((Integer) styleIndexes.get(Integer.valueOf(cell.getStyleIndex()))).intValue()), 0, buffer, pos, 4);
            int valuePos = pos + 4;
            System.arraycopy(ByteUtil.toBytes(((Integer) cell.rawValue).intValue()), 0, buffer, valuePos, 4);
            return valuePos + 4;
        }
        if (withColumn) {
            buffer[0] = 5;
            buffer[1] = 16;
            System.arraycopy(ByteUtil.toBytes(cell.getColumn()), 0, buffer, 2, 4);
            pos = 6;
        } else {
            buffer[0] = 16;
            buffer[1] = 12;
        }
        System.arraycopy(ByteUtil.toBytes(((Integer) styleIndexes.get(Integer.valueOf(cell.getStyleIndex()))).intValue()), 0, buffer, pos, 4);
        int valuePos = pos + 4;
        System.arraycopy(ByteUtil.toBytes(((Double) cell.rawValue).doubleValue()), 0, buffer, valuePos, 8);
        return valuePos + 8;
    }
}
