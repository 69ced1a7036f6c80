package app.chart;

/**
 * The data labels of a series or point: a chart object whose place and size can be given by hand.
 */
public class CellStyle extends SheetObject2 {
    /** The format the manual layout was read from (2007 for a manualLayout element); 0 when none. */
    public int layoutMode;
    /** Where the label stands relative to its point. */
    public int placement;
    public boolean manualWidth;
    public boolean manualHeight;

    /** Set by copyFrom; cleared when a copy only seeds the labels from their series. */
    public boolean modified;
    public StyleCollection styles;

    /** The labels of a point (owner a DrawingNode) or a series (owner a Chart), in styles' workbook. */
    public CellStyle(Object owner, StyleCollection styles) {
        super(owner instanceof DrawingNode ? ((DrawingNode) owner).getChart().getOwner()
                : owner instanceof Chart ? ((Chart) owner).getOwner() : null);
        this.styles = styles;
    }

    public void copyFrom(CellStyle source, CopyOptions options) {
        super.copyFrom(source, options);
        this.layoutMode = source.layoutMode;
        this.placement = source.placement;
        this.manualWidth = source.manualWidth;
        this.manualHeight = source.manualHeight;
        this.modified = true;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setManualWidth(boolean manualWidth) {
        this.manualWidth = manualWidth;
    }

    public void setManualHeight(boolean manualHeight) {
        this.manualHeight = manualHeight;
    }
}
