package app.chart;

public class TextLabelRecord extends SubRecord {
}
