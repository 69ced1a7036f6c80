/*
 * Plain mutable holder pairing two public boolean flags, both false until set.
 */
package app.chart;

public class FlagPair {
    public boolean enabled;
    public boolean visible;
}
