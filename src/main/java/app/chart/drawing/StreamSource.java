/*
 * Exposes a byte array of data that can be set and read, plus a dictionary stream.
 */
package app.chart.drawing;

import app.biff.util.io.SeekableInput;

public interface StreamSource {
    void setData(byte[] data);
    byte[] getData();
    SeekableInput getDictionary();
}
