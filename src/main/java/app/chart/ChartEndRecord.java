package app.chart;

public class ChartEndRecord {
}
