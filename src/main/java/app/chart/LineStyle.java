package app.chart;


public class LineStyle {
}
