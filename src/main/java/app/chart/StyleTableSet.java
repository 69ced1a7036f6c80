package app.chart;

public class StyleTableSet {
}
