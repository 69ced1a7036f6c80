/*
 * Holds one mutable static setting, MAX_ROWS, which starts at 49.
 */
package app.chart;

public class ConfigValues {
    public static int MAX_ROWS = 49;

    public ConfigValues() {
    }
}
