/*
 * Declares a public class with no fields or methods, so it holds no data and does nothing.
 */
package app.chart;

public class Sparkline {
}
