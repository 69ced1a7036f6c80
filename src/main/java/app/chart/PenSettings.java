package app.chart;

public class PenSettings {
}
