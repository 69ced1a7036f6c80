/*
 * An empty class: it declares no fields, constructors or methods.
 */
package app.chart;

public class ItemRecord {
}
