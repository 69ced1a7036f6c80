package app.chart;

public class MergedCellRecord {
}
