package app.chart;

public class LinkItem {
}
