/*
 * BoundCounter holds an int that is Integer.MAX_VALUE unless a value is given; visit does nothing.
 */
package app.chart;

public class BoundCounter
{
    public int value;
    
    public int getValue() {
        return this.value;
    }
    
    public void visit(final Worksheet worksheet) {
    }
    
    public BoundCounter() {
        this.value = Integer.MAX_VALUE;
    }
    
    public BoundCounter(final int value) {
        this.value = value;
    }
}
