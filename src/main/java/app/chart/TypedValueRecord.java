package app.chart;

public class TypedValueRecord extends SubRecord {
}
