/*
 * A public class with no members: it carries no state and no behaviour.
 */
package app.chart;

public class StorageReader {
}
