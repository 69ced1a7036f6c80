/*
 * Holds two ints, defaulting to 1 and 0, as a Node3 whose size is 3.
 */
package app.chart;

public class IntPairValue extends Node3 {
    public int first = 1;
    public int second = 0;

    @Override
    public int size() {
        return 3;
    }

    public void setSecond(int i) {
        this.second = i;
    }
    /**
     * Replaces both values with those of the given node, which must be an IntPairValue.
     */
    @Override
    public void append(Node3 n) {
        IntPairValue pt = (IntPairValue)n;
        this.first = pt.first;
        this.second = pt.second;
    }
    public int getSecond() {
        return this.second;
    }

    public void setFirst(int i) {
        this.first = i;
    }

    public int getFirst() {
        return this.first;
    }
}
