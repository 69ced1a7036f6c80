/*
 * A single-method contract that maps one string to another.
 */
package app.chart;

public interface NameResolver {
    String resolve(String str);
}
