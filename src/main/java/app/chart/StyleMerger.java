package app.chart;

public class StyleMerger {
}
