package app.chart;

public class HyperlinkCollection {
}
