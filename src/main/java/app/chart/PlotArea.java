package app.chart;

public class PlotArea {
}
