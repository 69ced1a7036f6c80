/*
 * Mutable holder for a label, start index, length and channel.
 */
package app.chart;

public class SegmentInfo {
    public String label;
    public int startIndex;
    public int length;
    public int channel;
}
