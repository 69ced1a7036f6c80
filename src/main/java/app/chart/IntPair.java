/*
 * Holds a mutable pair of public ints; the constructor sets both fields to zero.
 */
package app.chart;

public final class IntPair
{
    public int first;
    public int second;

    public IntPair(int val)
    {
        first = 0;
        second = 0;
    }
}
