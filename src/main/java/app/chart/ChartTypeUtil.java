package app.chart;

public class ChartTypeUtil {
}
