/*
 * Declares an empty class with no fields, methods or constructors.
 */
package app.core.chart;

public class Shape {
}
