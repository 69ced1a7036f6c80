/*
 * Declares a single mapping from one integer index to another.
 */
package app.chart;

public interface IndexMapper {
    int mapIndex(int i);
}
