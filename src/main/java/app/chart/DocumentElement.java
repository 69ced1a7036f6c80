package app.chart;

/** An element that belongs to a workbook document (a chart, or the workbook's own defaults). */
public interface DocumentElement {
    Workbook4 getDocument();
}
