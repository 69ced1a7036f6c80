package app.chart;

public class BrushSettings {
}
