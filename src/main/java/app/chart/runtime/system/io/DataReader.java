/*
 * Hands out slices of the array in order, from a cursor that starts at 0.
 */
package app.chart.runtime.system.io;

import java.io.EOFException;

/** Reads bytes in order from a byte array. */
public class DataReader {
    public byte[] data;
    public int position;

    public DataReader(byte[] data) {
        this.data = data;
    }

    public byte[] readBytes(int count) throws EOFException {
        // Comparing against the remaining length avoids int overflow; a failed read leaves
        // position unchanged.
        if (count > data.length - position) {
            throw new EOFException();
        }
        byte[] result = new byte[count];
        System.arraycopy(data, position, result, 0, count);
        position += count;
        return result;
    }
}
