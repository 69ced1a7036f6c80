package app.chart;

public class SlicerItem {
}
