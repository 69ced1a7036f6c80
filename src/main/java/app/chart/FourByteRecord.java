/*
 * A BaseList whose getSize always returns 4, whatever it holds.
 */
package app.chart;

public class FourByteRecord extends BaseList
{
    @Override
    public int getSize() {
        return 4;
    }
}
