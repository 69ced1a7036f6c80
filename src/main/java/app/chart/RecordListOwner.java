package app.chart;

/** The owner a RecordList3 is made for. */
public interface RecordListOwner {
}
