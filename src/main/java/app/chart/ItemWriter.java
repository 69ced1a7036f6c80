/*
 * Writes a chart item block to the entry's stream: an opening record, then for each item of the
 * ChartContext a ChartItemRecord followed by its own closing record, then a final closing record.
 */
package app.chart;

import app.biff.util.io.ByteStream;

public class ItemWriter extends ArchiveEntry
{

    public ChartContext items;

    public ItemWriter(ChartContext items)
    {
        this.items = items;
    }

    @Override public void prepare() throws Exception
    {
        ByteStream bytestream = stream;

        RecordWriter4 headerRecord = new RecordWriter4(1115);
        headerRecord.writeTo(bytestream);

        // With zero items only the opening and final records are written.
        int count = items.getCount();
        for(int i = 0; i < count; i++)
        {
            ChartLayout3 chartItem = items.get(i);

            ChartItemRecord record = new ChartItemRecord(chartItem);
            record.writeTo(bytestream);

            RecordWriter4 itemEnd = new RecordWriter4(1084);
            itemEnd.writeTo(bytestream);
        }

        RecordWriter4 endRecord = new RecordWriter4(1116);
        endRecord.writeTo(bytestream);
    }
}
