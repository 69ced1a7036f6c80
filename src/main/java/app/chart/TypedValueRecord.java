package app.chart;

public class TypedValueRecord {
}
