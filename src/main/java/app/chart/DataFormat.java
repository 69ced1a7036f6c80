package app.chart;

public class DataFormat {
}
