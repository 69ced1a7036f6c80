/*
 * A public class whose only member is the implicit default constructor.
 */
package app.chart;

public class BreakRecord {
}
