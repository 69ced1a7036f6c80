package app.chart;

public class ObjectTypeRecord {
}
