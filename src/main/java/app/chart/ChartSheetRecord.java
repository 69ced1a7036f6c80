/*
 * Declares an empty public class, carrying no state and defining no methods.
 */
package app.chart;

public class ChartSheetRecord {
}
