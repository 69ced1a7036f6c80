package app.chart;

public class ArrowHead {
}
