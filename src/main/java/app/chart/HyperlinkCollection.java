package app.chart;

/** The sheet's hyperlinks, each held by the cell area it covers. */
public class HyperlinkCollection extends MergedCells {
}
