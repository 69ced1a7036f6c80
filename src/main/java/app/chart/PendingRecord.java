package app.chart;

/**
 * The record PdfPageWriter writes after a chart's series and ChartWriter writes again over it (at
 * offset, the stream position it was first written at) once the chart's plot area is known.
 */
public class PendingRecord {
    public ChartContainer chart;
    public long offset;

    public PendingRecord(ChartContainer chart) {
        this.chart = chart;
    }
}
