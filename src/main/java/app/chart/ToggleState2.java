/*
 * A mutable holder for one boolean flag, active, which starts false.
 */
package app.chart;

public class ToggleState2 {
    public boolean active;
}
