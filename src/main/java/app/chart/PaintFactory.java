package app.chart;


public final class PaintFactory {
}
