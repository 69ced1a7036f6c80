/*
 * Declares a sized sequence whose entries are read by index as a start and an end.
 */
package app.chart;

public interface Range {
    public int getSize();
    public int getStart(int index);
    public int getEnd(int index);
}
