/*
 * Builds a fixed-size record whose data starts with a two-byte header followed by 32 bytes with
 * all 256 bits set; clearBit then turns off single bits.
 */
package app.chart;

public class BitmaskRecord extends BiffRecord
{
    public BitmaskRecord()
    {
        super();
        setRecordType(171);
        setDataLength(34);
        byte[] data = new byte[34];

        this.data = data;

        this.data[0] = 32;
        this.data[1] = 0;

        for (int counter = 2; counter < 34; counter++)
        {
            this.data[counter] = (byte) 255;
        }
    }

    public void clearBit(byte number)
    {
        // The byte is read unsigned; bit 10, for example, is bit 2 of data[3], because the two
        // header bytes are skipped.
        int _number = number & 255;
        byte byteIndex = (byte) (_number / 8);
        number = (byte) (_number % 8);
        number &= 255;

        byte mask = (byte) (1 << number);
        mask &= 255;

        data[(byteIndex & 255) + 2] = (byte) (((data[(byteIndex & 255) + 2]) & 255) - mask);
    }
}
