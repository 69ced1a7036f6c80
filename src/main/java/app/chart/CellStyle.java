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

    /** The point (DrawingNode) or series (Chart) the labels belong to. */
    public Object labelOwner;
    public boolean showValue;
    public boolean showPercent;
    public boolean showCategoryName;
    public boolean showBubbleSize;
    public boolean showLegendKey;
    /** The labels take their position from their series' labels. */
    public boolean positionInherited;
    /** The source the label text is linked to (its formula goes into the label's BRAI record); null when none. */
    public Selection selection;

    /** The labels of a point (owner a DrawingNode) or a series (owner a Chart), in styles' workbook. */
    public CellStyle(Object owner, StyleCollection styles) {
        super(owner instanceof DrawingNode ? ((DrawingNode) owner).getChart().getOwner()
                : owner instanceof Chart ? ((Chart) owner).getOwner() : null);
        this.labelOwner = owner;
        this.styles = styles;
    }

    /** The series the labels belong to; null for labels of something else. */
    public Chart getChart() {
        if (labelOwner instanceof DrawingNode) {
            return ((DrawingNode) labelOwner).getChart();
        }
        return labelOwner instanceof Chart ? (Chart) labelOwner : null;
    }

    public boolean isPieChart() {
        return getChart() != null && ChartTypes.isPie(getChart().getChartType());
    }

    public boolean isShowValue() {
        return showValue;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    public boolean isShowCategoryName() {
        return showCategoryName;
    }

    /** A scatter point's category is its X value. */
    public boolean isShowXValue() {
        return showCategoryName;
    }

    public boolean isShowBubbleSize() {
        return showBubbleSize;
    }

    public boolean isShowLegendKey() {
        return showLegendKey;
    }

    public int getLabelPosition() {
        return placement;
    }

    public void copyFrom(CellStyle source, CopyOptions options) {
        super.copyFrom(source, options);
        this.layoutMode = source.layoutMode;
        this.placement = source.placement;
        this.manualWidth = source.manualWidth;
        this.manualHeight = source.manualHeight;
        this.showValue = source.showValue;
        this.showPercent = source.showPercent;
        this.showCategoryName = source.showCategoryName;
        this.showBubbleSize = source.showBubbleSize;
        this.showLegendKey = source.showLegendKey;
        this.positionInherited = source.positionInherited;
        this.numberFormatLinked = source.numberFormatLinked;
        this.numberFormatIndex = source.numberFormatIndex;
        this.modified = true;
    }

    /**
     * The labels' number format: linked to the source cells (the default), or the format at
     * numberFormatIndex (0 General). The label record (DataLabelRecord) writes the index when the
     * format is not linked, and format 9 ("0%", FormatEngine) when percentages are shown without one.
     */
    public boolean numberFormatLinked = true;
    public int numberFormatIndex;

    public boolean isTextFromCell() {
        return numberFormatLinked;
    }

    public boolean isShadowFlag() {
        return showPercent;
    }

    public int getTextIndexValue() {
        return numberFormatIndex;
    }

    public int getTextIndex() {
        return numberFormatIndex;
    }

    /** The labels' own text (SheetObject2.text); null when they show their values. */
    public String getCustomText() {
        return getText();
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
