package app.chart;

public class RangeFilter {
}
