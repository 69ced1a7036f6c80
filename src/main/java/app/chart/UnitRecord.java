package app.chart;

public class UnitRecord extends SubRecord {
}
