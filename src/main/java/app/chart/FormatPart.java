package app.chart;

public class FormatPart {
}
