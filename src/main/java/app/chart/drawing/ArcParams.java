package app.chart.drawing;

public class ArcParams {
}
