package app.chart;

public class BorderInfo {
}
