/*
 * Holds two independent public flags, hidden and locked, both false until a caller sets them.
 */
package app.chart;

public class CellFlags2 {
    public boolean hidden;
    public boolean locked;

    public CellFlags2() {
    }
}
