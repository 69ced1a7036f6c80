package app.chart;

public class IconSet {
}
