package app.chart;

public class TextPattern {
}
