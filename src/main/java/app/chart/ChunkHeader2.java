/*
 * Mutable pair of a chunk name and its length.
 */
package app.chart;

public final class ChunkHeader2 {
    public String name;
    public int length;
}
