package app.chart;

public class FontPart {
}
