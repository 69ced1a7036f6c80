package app.chart;

public class ExternalNameEntry {
}
