package app.chart;

public class DrawingFormat {
}
