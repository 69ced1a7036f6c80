/*
 * Declares decodeBlock, which takes a byte array, two ints and a DecodeState and returns an int.
 */
package app.chart;

public class BlockDecoder
{
    public int decodeBlock(final byte[] array, final int n, final int n2, final DecodeState decodeState) {
        throw null;
    }
}
