package app.chart;

public class ChildCollectionWriter {
}
