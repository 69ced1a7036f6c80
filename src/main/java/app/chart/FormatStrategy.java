package app.chart;

public class FormatStrategy {
}
