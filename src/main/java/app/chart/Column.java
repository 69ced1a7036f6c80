package app.chart;

public class Column {
}
