package app.chart;

public class NamedRange {
}
