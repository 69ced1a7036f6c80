package app.chart;

/**
 * One entry of PdfPageWriter's write queue: the queued object (a series, a trendline ListItem or an
 * ErrorBar) and its kind (0 series, 1 list item, 2 error bar), the chart and item index it belongs
 * to, and whether it is written at once.
 */
public class QueuedItem {
    public Object item;
    public byte kind;
    public int chartIndex;
    public int itemIndex;
    public boolean immediate;

    public QueuedItem(Object item, byte kind) {
        this.item = item;
        this.kind = kind;
    }
}
