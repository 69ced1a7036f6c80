package app.chart;

public class TableRecord {
}
