package app.chart;

public class TileSequenceRunner extends ArchiveEntry
{
    public ChangeTrackingList items;

    public TileSequenceRunner(ChangeTrackingList items){
        this.items = items;
    }

    @Override
    public void prepare() throws Exception{
        (new ChangeListRecord(items)).writeTo(stream);
        java.util.Iterator iterator = items.iterator();
        while(iterator.hasNext()){
            RecordListener recordlistener = (RecordListener)iterator.next();
            (new ChangeRecord(recordlistener)).writeTo(stream);
        }

        RecordWriter4.writeEmptyRecord(403, stream);
    }
}
