/*
 * A BaseList whose getValue always returns 0.
 */
package app.chart;

public class ZeroValueSource extends BaseList {
    @Override
    public int getValue() {
        return 0;
    }
}
