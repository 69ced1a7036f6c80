/*
 * An empty class that holds no state and defines no behaviour of its own.
 */
package app.chart;

public class NumberCellRecord {
}
