/*
 * A public class declared with an empty body and no members.
 */
package app.chart;

public class DateFormatter {
}
