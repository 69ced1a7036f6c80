package app.chart;

public class ExtraDataRecord {
}
