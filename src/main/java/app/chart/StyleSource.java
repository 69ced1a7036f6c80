package app.chart;

public interface StyleSource {
}
