/*
 * Declares no members, so its instances carry no state.
 */
package app.chart;

public class ItemRef {
}
