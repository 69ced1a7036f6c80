/*
 * An empty class: it declares no fields or methods and holds no state.
 */
package app.chart;

public class ExtChartGroupRecord {
}
