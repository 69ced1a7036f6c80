package app.chart;

public class RunFormatRecord {
}
