package app.chart;

/** A chart element whose only formatting part is one line format, created on first use. */
public interface FillOwner {
    ChartElementFormat getFill();

    ChartElementFormat getOrCreateFill();
}
