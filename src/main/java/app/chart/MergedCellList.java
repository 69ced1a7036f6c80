package app.chart;

public class MergedCellList {
}
