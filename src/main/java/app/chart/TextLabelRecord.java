package app.chart;

public class TextLabelRecord {
}
