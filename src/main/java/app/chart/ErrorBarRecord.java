/*
 * Declares ErrorBarRecord, a class with no fields, methods or declared constructors.
 */
package app.chart;

public class ErrorBarRecord {
}
