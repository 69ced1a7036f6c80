/*
 * A BaseList whose getValue always returns 1.
 */
package app.chart;

public class OneValueSource extends BaseList {
    @Override
    public int getValue() {
        return 1;
    }
}
