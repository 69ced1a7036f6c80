package app.chart;

public class DrawingIds {
}
