package app.chart;

public class DrawingNodeList {
}
