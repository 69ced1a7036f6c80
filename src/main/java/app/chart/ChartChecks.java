package app.chart;

public class ChartChecks {
}
