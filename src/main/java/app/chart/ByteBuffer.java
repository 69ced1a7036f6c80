/*
 * Wraps a public byte array; size reports its length, or zero when null.
 */
package app.chart;

public class ByteBuffer
{
    public byte[] data;

    public int size()
    {
        if (data != null)
        {
            return data.length;
        }
        else
        {
            return 0;
        }
    }
}
