package app.chart;

/** The style a connection makes on first request (ChartItem3.getStyleLazy); nothing reads its members yet. */
public class LazyStyle {
}
