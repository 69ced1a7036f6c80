package app.chart;

public class AreaRecord {
}
