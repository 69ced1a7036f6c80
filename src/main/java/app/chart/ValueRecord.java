package app.chart;

public class ValueRecord {
}
