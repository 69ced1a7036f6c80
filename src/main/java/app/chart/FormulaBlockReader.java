/*
 * Declares an empty public class in package app.chart, with no fields or methods.
 */
package app.chart;

public class FormulaBlockReader {
}
