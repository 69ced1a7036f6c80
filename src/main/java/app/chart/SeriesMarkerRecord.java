/*
 * An empty class that declares no fields or methods and extends only Object.
 */
package app.chart;

public class SeriesMarkerRecord {
}
