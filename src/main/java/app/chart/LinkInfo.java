package app.chart;

public class LinkInfo {
}
