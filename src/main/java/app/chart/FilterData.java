package app.chart;

public class FilterData {
}
