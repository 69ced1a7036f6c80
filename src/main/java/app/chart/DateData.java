/*
 * A public class whose body is empty: no state, no behaviour.
 */
package app.chart;

public class DateData {
}
