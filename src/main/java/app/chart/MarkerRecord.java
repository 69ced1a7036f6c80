package app.chart;

public class MarkerRecord {
}
