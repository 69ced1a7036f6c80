package app.chart;

public class EndObjectRecord {
}
