package app.chart;

public class SeriesIndexLookup {
}
