package app.chart;

public class CellCollection {
}
