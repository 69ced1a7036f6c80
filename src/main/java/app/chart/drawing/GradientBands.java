package app.chart.drawing;

public class GradientBands {
}
