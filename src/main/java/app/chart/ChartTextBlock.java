package app.chart;

/** The text block of a chart title or label: a chart element format with its text. */
public class ChartTextBlock extends CellRef2 {
    public ChartTextBlock(ChartContainer container, Object owner) {
        super(container, owner);
    }
}
