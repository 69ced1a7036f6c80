package app.chart;

/** A column of a sheet (record 60): its index, style, width in characters, and its hidden, outline and collapsed state. */
public class Column {
    public int index;
    public int styleIndex = 15;
    public double width;
    public boolean hidden;
    public byte outlineLevel;
    public boolean collapsed;

    public void setIndex(int index) { this.index = index; }
    public void setStyleIndex(int styleIndex) { this.styleIndex = styleIndex; }
    public void setWidth(double width) { this.width = width; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public void setOutlineLevel(byte outlineLevel) { this.outlineLevel = outlineLevel; }
    public void setCollapsed(boolean collapsed) { this.collapsed = collapsed; }
}
