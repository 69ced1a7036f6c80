package app.chart;

public class CompareContext {
}
