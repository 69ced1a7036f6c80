package app.chart;

public class TableFlagRecord {
}
