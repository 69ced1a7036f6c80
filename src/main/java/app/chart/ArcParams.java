package app.chart;

public class ArcParams {
}
