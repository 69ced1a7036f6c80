package app.chart;

public class StringItemRecord {
}
