/*
 * An empty class: it declares no fields, methods or constructors.
 */
package app.chart;

public class FilterCodec {
}
