/*
 * Builds a two-byte sub-record of type 4195 whose first byte holds one bit per crop side. All four
 * bits start set, and applyOptions clears those for sides the crop state lacks.
 */
package app.chart;

public class ShapeOptions2 extends SubRecord
{

    public ShapeOptions2()
    {
        setRecordType(4195);
        setLength(2);
        data = new byte[2];
        data[0] = 15;
    }

    public void applyOptions(CropState cropState)
    {
        if(!cropState.hasLeft())
        {
            // The bits are 1 for left, 2 for top, 4 for right and 8 for bottom.
            data[0]&=-2;//~1
        }
        if(!cropState.hasTop())
        {
            data[0]&=-3;//~2
        }
        if(!cropState.hasRight())
        {
            data[0]&=-5;//~4
        }
        if(!cropState.hasBottom())
        {
            // Masking with 7 keeps only bits 1, 2 and 4, which clears the bottom flag.
            data[0]&=7;
        }
    }
}
