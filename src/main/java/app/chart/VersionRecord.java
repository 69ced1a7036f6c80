/*
 * An empty class with no fields or behaviour.
 */
package app.chart;

public class VersionRecord {
}
