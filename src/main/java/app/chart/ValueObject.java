package app.chart;

public class ValueObject {
}
