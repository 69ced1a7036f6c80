/*
 * An empty class with no fields or methods, carrying no state.
 */
package app.chart;

public class StyleOption {
}
