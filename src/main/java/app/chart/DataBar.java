package app.chart;

public class DataBar {
}
