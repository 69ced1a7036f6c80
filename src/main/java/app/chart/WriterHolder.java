/*
 * Holds one mutable Cell2 reference in its public writer field.
 */
package app.chart;

public class WriterHolder {
    public Cell2 writer;
}
