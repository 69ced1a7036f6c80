package app.chart;


public final class AppContext {
}
