package app.chart;

public class LinkHeader {
}
