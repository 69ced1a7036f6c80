package app.chart;

/** The layout part of a query table's properties: its range, outline/compact/tabular form and indent. */
public class ShapeExtension {

    public ShapeProperties2 owner;
    public CellRange2 range;
    public boolean outline;
    public boolean compact;
    public boolean tabular;
    public int indent;

    public ShapeExtension(ShapeProperties2 owner) {
        this.owner = owner;
    }

    public void setRange(CellRange2 range) {
        this.range = range;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setTabular(boolean tabular) {
        this.tabular = tabular;
    }
}
