/*
 * An empty class that declares no fields, constructors or methods.
 */
package app.chart;

public class RichString {
}
