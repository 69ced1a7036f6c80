/*
 * Holds nine boolean flags, each false until assigned; the seven setters store their value as
 * given, with no checks and no effect on any other flag.
 */
package app.chart;

/** The style a connection makes on first request (ChartItem3.getStyleLazy): the flags the BIFF8 reader reads from record 2051. */
public class LazyStyle {
    /**
     * showHeader and showTotals have no setters, so they can only be assigned through these public
     * fields.
     */
    public boolean showHeader;
    public boolean showTotals;
    public boolean visible;
    public boolean blankLines;
    public boolean showEmpty;
    public boolean repeatLabels;
    public boolean pageBreaks;
    public boolean outline;
    public boolean compact;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBlankLines(boolean blankLines) {
        this.blankLines = blankLines;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public void setRepeatLabels(boolean repeatLabels) {
        this.repeatLabels = repeatLabels;
    }

    public void setPageBreaks(boolean pageBreaks) {
        this.pageBreaks = pageBreaks;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
