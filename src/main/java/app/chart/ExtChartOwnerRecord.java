/*
 * An empty class whose instances carry no state beyond what Object provides.
 */
package app.chart;

public class ExtChartOwnerRecord {
}
