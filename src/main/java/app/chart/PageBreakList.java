package app.chart;

/** The sheet's page breaks, each held as the area of the break (its row or column and the span it covers). */
public class PageBreakList extends MergedCells {
}
