package app.chart;

public class SlicerCache {
}
