package app.chart;

/** One cluster of a drawing block index: the drawing id it belongs to and how many shape ids it has used. */
public class BlockEntry {
    public int id;
    public int length;

    public void copyFrom(BlockEntry source) {
        this.id = source.id;
        this.length = source.length;
    }
}
