/*
 * Declares nothing beyond what every Java class inherits from Object.
 */
package app.chart;

public class SeriesRecord {
}
