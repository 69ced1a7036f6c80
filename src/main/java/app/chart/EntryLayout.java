package app.chart;

/** The layout of a chart's text entries: it draws the chart's title over the plot. */
public class EntryLayout {
    public ChartContext2 chart;

    public EntryLayout(ChartContext2 chart) {
        this.chart = chart;
    }

    /** Draws the title when it has text; the chart's canvas is the one given. */
    public void draw(Canvas3 canvas) throws Exception {
        if (canvas != null && this.chart.painter != null && this.chart.painter.hasText()) {
            this.chart.painter.render();
        }
    }
}
