/*
 * Declares an empty class with no fields or methods, so instances carry nothing.
 */
package app.chart;

public class ChartGroup {
}
