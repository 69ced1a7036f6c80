package app.chart;

public class DrawingRefRecord {
}
