/*
 * Declares an empty class; its instances have no state and no methods of their own.
 */
package app.chart;

public class ChartGroupRecord {
}
