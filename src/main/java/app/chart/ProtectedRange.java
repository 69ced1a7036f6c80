package app.chart;

public class ProtectedRange {
}
