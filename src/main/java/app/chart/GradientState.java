package app.chart;

public class GradientState {
}
