/*
 * Exposes an item count and an offset for each item index.
 */
package app.chart;

public interface Seekable {
    int getCount();

    int getOffsetFor(int i);
}
