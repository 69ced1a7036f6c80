/*
 * Holds a byte array; append takes another holder's array, and size always reports 2.
 */
package app.chart;

public class ByteHolder extends Node3 {

    public byte[] bytes;

    @Override
    public void append(Node3 n) {
        this.bytes = ((ByteHolder) n).bytes;
    }

    @Override
    public int size() {
        return 2;
    }
}
