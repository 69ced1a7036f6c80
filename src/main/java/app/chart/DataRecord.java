package app.chart;

public class DataRecord {
}
