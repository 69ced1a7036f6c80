/*
 * An empty class with no fields, methods or declared supertype of its own.
 */
package app.chart;

public class SeriesRangeRecord {
}
