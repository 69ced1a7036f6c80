package app.chart;

public class GradientFill {
}
