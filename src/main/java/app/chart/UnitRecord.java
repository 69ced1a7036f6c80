package app.chart;

public class UnitRecord {
}
