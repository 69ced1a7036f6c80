/*
 * Declares an empty public class with no fields and no methods.
 */
package app.chart;

public class StringCellRecord {
}
