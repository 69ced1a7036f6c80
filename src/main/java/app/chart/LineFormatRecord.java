package app.chart;

public class LineFormatRecord {
}
