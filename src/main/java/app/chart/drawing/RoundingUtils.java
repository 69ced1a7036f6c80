package app.chart.drawing;

public class RoundingUtils {
}
