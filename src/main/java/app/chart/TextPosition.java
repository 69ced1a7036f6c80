package app.chart;

public class TextPosition {
}
