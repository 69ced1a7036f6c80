/*
 * Declares a public class with an empty body: no fields or methods.
 */
package app.chart;

public class ChartSettingsRecord {
}
