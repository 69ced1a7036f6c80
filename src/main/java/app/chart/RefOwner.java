/*
 * Declares an empty class in app.chart, with no fields, constructors or methods.
 */
package app.chart;

public class RefOwner {
}
