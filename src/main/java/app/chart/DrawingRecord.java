/*
 * Declares DrawingRecord, a class with no fields, methods or declared constructors.
 */
package app.chart;

public class DrawingRecord {
}
