/*
 * Declares an empty public class; it holds no state and no behaviour.
 */
package app.chart;

public class ChartSettingsItemRecord {
}
