/*
 * Wraps one object in a public field so callers can replace it.
 */
package app.chart;

public class ValueHolder2 {
    public Object value;

    public ValueHolder2(Object obj) {
        this.value = obj;
    }
}
