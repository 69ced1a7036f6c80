package app.chart;

public class PlotContainer {
}
