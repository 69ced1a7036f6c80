package app.chart;

public class FormatLink {
}
