package app.chart;

/**
 * One block of a workbook's change log: the block header (id, time, user, sheet ids) and the
 * revision records read into it or written from it, in order.
 */
public class BlockGraph {
    public ChangeTrackingList owner;
    public FontInfo info = new FontInfo();
    public ObjectList records = new ObjectList(this);

    public BlockGraph(ChangeTrackingList owner) {
        this.owner = owner;
    }
}
