package app.chart;

public class ErrorRecord {
}
