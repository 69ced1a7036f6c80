package app.chart;

public class TrendRecord {
}
