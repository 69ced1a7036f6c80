package app.chart;

/**
 * What chart formats are bound to (a series, or the series collection of a chart): the chart it
 * belongs to, told of each change, its sheet, and its default point format (null until made).
 */
public interface FormatHost {
    ChartContainer getChartContainer();

    void notifyChange(Object part);

    Worksheet getSheet();

    DrawingFormat getFormatRecord();

    DrawingFormat getFormat();
}
