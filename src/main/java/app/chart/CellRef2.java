package app.chart;

public class CellRef2 {
}
