package app.chart;

public class PieFormatRecord {
}
