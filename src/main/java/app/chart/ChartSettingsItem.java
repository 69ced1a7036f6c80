/*
 * Declares a public class that has no fields, constructors or methods.
 */
package app.chart;

public class ChartSettingsItem {
}
