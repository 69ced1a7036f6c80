/*
 * Declares an empty public class with no fields or methods.
 */
package app.chart;

public class AttachedLabelRecord {
}
