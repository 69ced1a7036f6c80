package app.chart;

public class WorkbookSettings {
}
