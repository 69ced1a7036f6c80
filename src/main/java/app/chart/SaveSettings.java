package app.chart;

public class SaveSettings {
}
