package app.chart;

public class SparklineGroup {
}
