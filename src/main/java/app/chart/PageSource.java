package app.chart;

import app.chart.drawing.ContentElement;

/** Where a header or footer section is drawn: the page's content element and the exporter writing the page. */
public class PageSource {
    public ContentElement contentElement;
    public ReportExporter exporter;
}
