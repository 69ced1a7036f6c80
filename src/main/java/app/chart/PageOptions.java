package app.chart;

/** Print options of the page being laid out. */
public class PageOptions {
}
