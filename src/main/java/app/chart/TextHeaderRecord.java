package app.chart;

public class TextHeaderRecord {
}
