package app.chart;

/** An item of a chart's item list: its type, identifier and item id, bound to its chart. */
public class ListItem extends ChartElementFormat {
    public Chart chart;
    public int itemType;
    public int identifier;
    public int itemId;
    public int index;
    public int kind;
    public boolean autoTitle = true;
    public boolean defaultLine = true;
    /** The item's own name, written when it is not automatic. */
    public String title;

    /** The item is a line of its chart (its LINEFORMAT is written from it, as an ErrorBar's). */
    public ListItem(Chart chart, int itemType) {
        super(chart == null ? null : chart.getOwner(), chart);
        this.chart = chart;
        this.itemType = itemType;
    }

    public ListItem(Chart chart, int itemType, int identifier) {
        this(chart, itemType);
        this.identifier = identifier;
    }

    public int getItemType() {
        return itemType;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public Chart getChart() {
        return chart;
    }

    public int getIndex() {
        return index;
    }

    public int getKind() {
        return kind;
    }

    public boolean isAutoTitle() {
        return autoTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasDefaultLine() {
        return defaultLine;
    }

    public void copyFrom(ListItem other, CopyOptions options) {
        itemId = other.itemId;
        index = other.index;
        kind = other.kind;
        autoTitle = other.autoTitle;
        title = other.title;
        defaultLine = other.defaultLine;
    }
}
