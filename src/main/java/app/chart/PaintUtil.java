package app.chart;


public final class PaintUtil {
}
