package app.chart;

public class FontIndexRecord {
}
