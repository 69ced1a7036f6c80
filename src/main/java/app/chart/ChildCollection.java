package app.chart;

public class ChildCollection {
}
