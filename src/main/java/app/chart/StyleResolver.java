package app.chart;

public class StyleResolver {
}
