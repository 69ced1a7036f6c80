package app.chart;

public class PendingRecord {
}
