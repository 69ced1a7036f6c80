package app.chart.drawing;

/** An object a content writer reads from a page element and hands to the page's stream. */
public interface PdfObject {
}
