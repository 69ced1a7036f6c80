/*
 * Declares no members of its own; all state and behaviour come from SubRecord.
 */
package app.chart;

public class SeriesIndexLookup extends SubRecord {
}
