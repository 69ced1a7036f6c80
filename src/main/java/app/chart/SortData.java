package app.chart;

public class SortData {
}
