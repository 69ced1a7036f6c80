/*
 * Declares an empty public class that holds no fields, state or behaviour.
 */
package app.chart;

public class FormulaRange {
}
