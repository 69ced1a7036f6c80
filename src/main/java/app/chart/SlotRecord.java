/*
 * Declares a class with no fields or methods, so an instance carries no state.
 */
package app.chart;

public class SlotRecord {
}
