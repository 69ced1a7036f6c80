package app.chart;

public class ValueObjectList {
}
