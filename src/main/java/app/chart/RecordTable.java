package app.chart;

/** The filter columns of one autofilter, in the order they were added. */
public class RecordTable extends ItemList11<RecordOwner> {
    public StyleTable2 header;

    public RecordTable(StyleTable2 header) {
        this.header = header;
    }

    public StyleTable2 getHeader() {
        return header;
    }

    public void addOwner(RecordOwner owner) {
        items.add(owner);
    }

    public RecordOwner getRecord(int index) {
        return items.get(index);
    }
}
