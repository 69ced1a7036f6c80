/*
 * Pairs a RangeValue cell with an int index, with no behaviour.
 */
package app.chart;

public class IndexedRef
{
    public RangeValue cell;

    public int index;
}
