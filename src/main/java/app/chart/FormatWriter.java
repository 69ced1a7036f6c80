package app.chart;

public class FormatWriter {
}
