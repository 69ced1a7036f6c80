package app.chart;

public class PageSetupRecord {
}
