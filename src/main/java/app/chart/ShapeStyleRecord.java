/*
 * An empty marker type with no fields or methods.
 */
package app.chart;

public class ShapeStyleRecord {
}
