package app.chart;

public class ErrorBarData {
}
