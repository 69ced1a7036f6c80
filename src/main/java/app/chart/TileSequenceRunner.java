/*
 * On prepare, writes to the inherited stream a PackageHeader for the whole list, then one
 * ChangeRecord per item in iteration order, then an empty record of kind 403.
 */
package app.chart;

public class TileSequenceRunner extends ArchiveEntry
{
    public ChangeTrackingList items;

    public TileSequenceRunner(ChangeTrackingList items){
        this.items = items;
    }

    @Override
    public void prepare() throws Exception{
        (new PackageHeader(items)).writeTo(stream);
        java.util.Iterator iterator = items.iterator();
        while(iterator.hasNext()){
            // Each item must be a BlockGraph; any other element makes the cast throw.
            BlockGraph recordlistener = (BlockGraph)iterator.next();
            (new ChangeRecord(recordlistener)).writeTo(stream);
        }

        RecordWriter4.writeEmptyRecord(403, stream);
    }
}
