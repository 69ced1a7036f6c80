/*
 * Declares an empty class whose instances hold no fields, state or behaviour.
 */
package app.chart;

public class ChartFormatHeaderRecord {
}
