package app.chart;

public class AxisCodeRecord {
}
