/*
 * Declares a public type with no fields, methods or constructors.
 */
package app.chart;

public class DataValidationRecord {
}
